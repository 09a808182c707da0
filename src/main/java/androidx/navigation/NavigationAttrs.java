/*
 * Holds integer arrays plus index constants. Each index field gives a position in the array with
 * the same prefix, so an entry is read as array[index]. The fields are not final, so the values
 * are read at run time.
 */
package androidx.navigation;

public abstract class NavigationAttrs {
  /**
   * ActivityNavigator_targetPackage = 4 selects the fifth and last of these five entries.
   */
  public static int[] ActivityNavigator = new int[] { 16842755, 2130968577, 2130968984, 2130968985, 2130969923 };
  
  public static int ActivityNavigator_android_name = 0;
  
  public static int ActivityNavigator_action = 1;
  
  public static int ActivityNavigator_data = 2;
  
  public static int ActivityNavigator_dataPattern = 3;
  
  public static int ActivityNavigator_targetPackage = 4;
  
  /**
   * NavHost and NavInclude each hold one entry, so their only index is 0.
   */
  public static int[] NavHost = new int[] { 2130969575 };
  
  public static int NavHost_navGraph = 0;
  
  public static int[] NavInclude = new int[] { 2130969197 };
  
  public static int NavInclude_graph = 0;
}
