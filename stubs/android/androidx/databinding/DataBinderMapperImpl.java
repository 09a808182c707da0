/*
 * Stand-in for the glue that the data binding compiler generates in each app: the merged mapper
 * that DataBindingUtil asks, holding the app's own mapper (com.samsung.android.app.spage
 * .DataBinderMapperImpl), found by name so that this runtime builds before the app's bindings do.
 */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.samsung.android.app.spage.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        }
    }
}
