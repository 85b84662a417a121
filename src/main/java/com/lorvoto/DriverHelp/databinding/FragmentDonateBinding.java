/*
 * Finds the fragment_donate views once and keeps them as final fields. The layout has no variables
 * and observes nothing, so the dirty-flag cycle only covers the constructor's invalidate.
 * executeBindings just clears that flag and writes nothing to the views.
 */
package com.lorvoto.DriverHelp.databinding;

import com.lorvoto.DriverHelp.R;

/**
 * Binds the fragment_donate layout. It has no variables: DonateFragment reaches the views through the fields.
 */
public class FragmentDonateBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 are the views found by id; slot 0 is the tagged root CoordinatorLayout.
        sViewsWithIds.put(R.id.btnEmail, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.fab, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.recycle_view, 5);
    }
    // views
    public final android.widget.Button btnEmail;
    public final android.widget.RelativeLayout content;
    public final android.support.design.widget.FloatingActionButton fab;
    public final android.widget.ProgressBar progressBar;
    public final android.support.v7.widget.RecyclerView recycleView;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    // dirty flag bits: 0x1 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentDonateBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // No observable slots, since there is no variable to watch.
        super(bindingComponent, root, 0);
        // 6 slots in total: the root plus the five views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnEmail = (android.widget.Button) bindings[1];
        this.content = (android.widget.RelativeLayout) bindings[2];
        this.fab = (android.support.design.widget.FloatingActionButton) bindings[3];
        this.progressBar = (android.widget.ProgressBar) bindings[4];
        this.recycleView = (android.support.v7.widget.RecyclerView) bindings[5];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Only the root carried a binding tag; it is cleared, and setRootTag then links the root
        // to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Keeps the same lifecycle as bindings with variables: one pending pass right after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between an invalidate and the next executeBindings, because no other path
            // sets bits.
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
        // Nothing is ever registered, so no property change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole effect; hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
        // nothing to bind
    }

    public static FragmentDonateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the component that DataBindingUtil holds as its default.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDonateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentDonateBinding>inflate(inflater, com.lorvoto.DriverHelp.R.layout.fragment_donate, root, attachToRoot, bindingComponent);
    }
    public static FragmentDonateBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDonateBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry the fragment_donate tag that DataBinderMapper recognises; any other
        // view throws.
        if (!"layout/fragment_donate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDonateBinding(bindingComponent, view);
    }
}
