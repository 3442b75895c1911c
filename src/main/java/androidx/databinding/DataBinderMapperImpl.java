package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name. It merges the app's own mapper,
 * which in turn adds the mapper of the data-binding adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.norlenex.nubo.DataBinderMapperImpl());
  }
}
