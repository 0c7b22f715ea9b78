package android.databinding;

/**
 * The mapper DataBindingUtil loads: the app's own layouts plus those of the libraries it names.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalrilin.wallpaper.DataBinderMapperImpl());
    }
}
