package androidx.databinding;

/**
 * Data binding's generated entry mapper (written by hand in the generated form): DataBindingUtil
 * creates it and it hands every layout lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.telmelia.android.DataBinderMapperImpl());
  }
}
