package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates by this name, as the data binding compiler would generate
 * it: the app's LayoutBinderMapper, which brings in the library's and the alerts module's mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.databinding.LayoutBinderMapper());
    }
}
