/*
 * Builds a merged data-binding mapper that delegates to the marinelogger package's mapper, which
 * is added when it is constructed.
 */
package android.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new arl.terminal.marinelogger.DataBinderMapperImpl());
  }
}
