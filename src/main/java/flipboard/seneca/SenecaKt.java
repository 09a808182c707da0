/*
 * Holds package-private static fields: a status code, two package names and an activity class
 * name.
 */
package flipboard.seneca;

public final class SenecaKt {

	static int STATUS_CODE_MAINTENANCE = 418;

	static String briefingSamsungPackageName = "flipboard.boxer.app";
	static String briefingBetaPackageName = "flipboard.boxer.internal";
	static String briefingDetailActivity = "flipboard.boxer.gui.DetailViewActivity";
}
