package android.databinding;

import android.view.View;

/**
 * Stand-in for the data binding library's DataBinderMapper: what the project's generated
 * DataBinderMapperImpl overrides to map layouts to their bindings.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);
}
