// Stand-in for the data-binding runtime (androidx.databinding), written from its callers in this
// app: asks each registered mapper, and the mappers they depend on, in turn. Mappers given by class
// name are loaded on the first lookup that the others cannot answer.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MergedDataBinderMapper extends DataBinderMapper {
  private final Set<Class<? extends DataBinderMapper>> mExistingMappers = new HashSet<>();
  private final List<DataBinderMapper> mMappers = new ArrayList<>();
  private final List<String> mPendingMappers = new ArrayList<>();

  public void addMapper(DataBinderMapper mapper) {
    if (mExistingMappers.add(mapper.getClass())) {
      mMappers.add(mapper);
      for (DataBinderMapper dependency : mapper.collectDependencies()) {
        addMapper(dependency);
      }
    }
  }

  protected void addMapper(String mapperClassName) {
    mPendingMappers.add(mapperClassName);
  }

  /** Loads the mappers named so far; returns whether any was added. */
  private synchronized boolean loadPendingMappers() {
    boolean added = false;
    while (!mPendingMappers.isEmpty()) {
      String name = mPendingMappers.remove(0);
      try {
        Class<?> type = Class.forName(name);
        if (DataBinderMapper.class.isAssignableFrom(type)) {
          addMapper((DataBinderMapper) type.getDeclaredConstructor().newInstance());
          added = true;
        }
      } catch (ReflectiveOperationException e) {
        // Not part of this build: nothing to bind with it.
      }
    }
    return added;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (result != null) {
        return result;
      }
    }
    return loadPendingMappers() ? getDataBinder(bindingComponent, view, layoutId) : null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (result != null) {
        return result;
      }
    }
    return loadPendingMappers() ? getDataBinder(bindingComponent, view, layoutId) : null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (DataBinderMapper mapper : mMappers) {
      int result = mapper.getLayoutId(tag);
      if (result != 0) {
        return result;
      }
    }
    return loadPendingMappers() ? getLayoutId(tag) : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    for (DataBinderMapper mapper : mMappers) {
      String result = mapper.convertBrIdToString(id);
      if (result != null) {
        return result;
      }
    }
    return loadPendingMappers() ? convertBrIdToString(id) : null;
  }
}
