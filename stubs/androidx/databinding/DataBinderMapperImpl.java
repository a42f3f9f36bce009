// Stand-in for the data-binding runtime (androidx.databinding), written from its callers in this
// app: the application's root mapper, which joins the app's own mapper (looked up by name, so this
// runtime builds before the app's binding classes do).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.zalriren.snaphomework.DataBinderMapperImpl");
  }
}
