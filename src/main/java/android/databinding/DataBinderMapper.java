/*
 * Resolves the app's binding layouts in both directions for DataBindingUtil. getLayoutId turns a
 * root view's tag, such as "layout/row_originals_0", into a layout id. getDataBinder then hands
 * the view to that layout's own bind method, which checks the same tag again before building the
 * binding. convertBrIdToString reads a BR id as an index into a name array. Unknown input never
 * throws here: it yields null, or 0 for a layout id.
 */
package android.databinding;

/**
 * Maps the app's binding layouts to their binding classes for DataBindingUtil, and BR ids to
 * their names.
 */
public class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    /**
     * Any layout id not listed here returns null, including ordinary layouts without data binding.
     * A listed id whose view carries the wrong tag makes bind throw a RuntimeException.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.lorvoto.DriverHelp.R.layout.activity_menu:
                    return com.lorvoto.DriverHelp.databinding.ActivityMenuBinding.bind(view, bindingComponent);
                case com.lorvoto.DriverHelp.R.layout.fragment_donate:
                    return com.lorvoto.DriverHelp.databinding.FragmentDonateBinding.bind(view, bindingComponent);
                case com.lorvoto.DriverHelp.R.layout.fragment_originals_catalog:
                    return com.lorvoto.DriverHelp.databinding.FragmentOriginalsCatalogBinding.bind(view, bindingComponent);
                case com.lorvoto.DriverHelp.R.layout.recycler_header:
                    return com.lorvoto.DriverHelp.databinding.RecyclerHeaderBinding.bind(view, bindingComponent);
                case com.lorvoto.DriverHelp.R.layout.row_originals:
                    return com.lorvoto.DriverHelp.databinding.RowOriginalsBinding.bind(view, bindingComponent);
        }
        return null;
    }

    // no binding layout has a merge root, so none is bound from several views
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Null and unknown tags both give 0, so callers treat 0 as "no binding layout". For example,
     * "layout/fragment_donate_0" gives R.layout.fragment_donate.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/activity_menu_0":
                return com.lorvoto.DriverHelp.R.layout.activity_menu;
            case "layout/fragment_donate_0":
                return com.lorvoto.DriverHelp.R.layout.fragment_donate;
            case "layout/fragment_originals_catalog_0":
                return com.lorvoto.DriverHelp.R.layout.fragment_originals_catalog;
            case "layout/recycler_header_0":
                return com.lorvoto.DriverHelp.R.layout.recycler_header;
            case "layout/row_originals_0":
                return com.lorvoto.DriverHelp.R.layout.row_originals;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // The array index is the BR id, so with seven names only ids 0 to 6 map; 2 gives "click",
        // while -1 and 7 give null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Java initialises a nested class on first use, so the name array is built only when the first
     * lookup happens.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all",
            "catalog",
            "click",
            "menuDrawer",
            "nameMark",
            "nameModel",
            "showSavedMarkView"};
    }
}
