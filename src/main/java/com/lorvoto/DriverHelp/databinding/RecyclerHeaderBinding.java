/*
 * Binds the recycler_header layout, whose only mapped view is its root TextView. It holds no
 * variables or observers. Its dirty flag exists only for the initial invalidate, which
 * executeBindings clears without writing to the view.
 */
package com.lorvoto.DriverHelp.databinding;

/**
 * Binds the recycler_header layout, the header row of the catalogue list. It has no variables, so
 * the row variables that CatalogRecAdapter sets on every row are refused here.
 */
public class RecyclerHeaderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view in this layout has an id to map, so the lookup table is null and only the tagged
        // root is found.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.TextView mboundView0;
    // dirty flag bits: 0x1 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RecyclerHeaderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots, since nothing is watched.
        super(bindingComponent, root, 0);
        // One slot, holding the root TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        // The root's binding tag is cleared, and setRootTag then links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only from an invalidate until the next binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        // the layout declares no variables
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so property changes never reach this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole binding pass.
            mDirtyFlags = 0;
        }
        // nothing to bind
    }

    public static RecyclerHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the component that DataBindingUtil holds as its default.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RecyclerHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RecyclerHeaderBinding>inflate(inflater, com.lorvoto.DriverHelp.R.layout.recycler_header, root, attachToRoot, bindingComponent);
    }
    public static RecyclerHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RecyclerHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry the recycler_header tag; otherwise a RuntimeException is thrown.
        if (!"layout/recycler_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerHeaderBinding(bindingComponent, view);
    }
}
