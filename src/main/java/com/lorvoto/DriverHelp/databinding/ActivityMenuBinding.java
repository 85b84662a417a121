/*
 * Finds the activity_menu views once and keeps them in fields. It observes the MenuDrawer variable
 * through listener slot 0. Setting the variable, or any property change on it, only ORs bits into
 * mDirtyFlags and asks for a rebind. executeBindings later takes those bits and copies just the
 * affected values. These are nameMark and nameModel into two text views, and showSavedMarkView
 * into the visibility of the saved-car panel.
 */
package com.lorvoto.DriverHelp.databinding;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.BR;

/**
 * Binds the activity_menu layout. The variable menuDrawer is observed, so its notifyChange()
 * rebinds the saved-car views. Dirty bits: 0x1 menuDrawer, 0x2 nameMark, 0x4 nameModel,
 * 0x8 showSavedMarkView, 0x10 invalidate all.
 */
public class ActivityMenuBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array: toolbar 4, content_frame 5,
     * navigation_view 6. Slots 0 to 3 are the tagged bound views, the drawer root and mboundView1
     * to 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.content_frame, 5);
        sViewsWithIds.put(R.id.navigation_view, 6);
    }
    // views
    public final android.widget.FrameLayout contentFrame;
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    public final android.support.design.widget.NavigationView navigationView;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private com.lorvoto.DriverHelp.model.MenuDrawer mMenuDrawer;

    public ActivityMenuBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 is the number of observable slots; slot 0 holds the MenuDrawer.
        super(bindingComponent, root, 1);
        // There are 7 slots: four tagged bound views plus the three views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.contentFrame = (android.widget.FrameLayout) bindings[5];
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        // The tags used to find the bound views are cleared once mapped; setRootTag then links the
        // root back to this binding.
        this.drawerLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.navigationView = (android.support.design.widget.NavigationView) bindings[6];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even if no MenuDrawer is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already selects every view in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.menuDrawer is accepted; any other id returns false so a generic caller knows it was
     * ignored.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case BR.menuDrawer :
                setMenuDrawer((com.lorvoto.DriverHelp.model.MenuDrawer) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setMenuDrawer(com.lorvoto.DriverHelp.model.MenuDrawer MenuDrawer) {
        // Moves the change listener in slot 0 from the previous drawer to this one, or drops it
        // when null is passed.
        updateRegistration(0, MenuDrawer);
        this.mMenuDrawer = MenuDrawer;
        synchronized(this) {
            // Bit 0x1 is in all three masks (0x13, 0x15, 0x19), so a new drawer refreshes both
            // texts and the visibility.
            mDirtyFlags |= 0x1L;
        }
        // Listeners observing the binding itself are told the variable changed, apart from the
        // view refresh.
        notifyPropertyChanged(BR.menuDrawer);
        super.requestRebind();
    }
    public com.lorvoto.DriverHelp.model.MenuDrawer getMenuDrawer() {
        return mMenuDrawer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuDrawer((com.lorvoto.DriverHelp.model.MenuDrawer) object, fieldId);
        }
        return false;
    }
    /**
     * Each known property sets only its own bit. BR._all, sent by notifyChange(), sets 0x1 and so
     * reloads all three values. An unknown property returns false and triggers no rebind.
     */
    private boolean onChangeMenuDrawer(com.lorvoto.DriverHelp.model.MenuDrawer MenuDrawer, int fieldId) {
        switch (fieldId) {
            case BR.nameMark: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.nameModel: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.showSavedMarkView: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String menuDrawerNameMark = null;
        java.lang.String menuDrawerNameModel = null;
        int menuDrawerShowSavedMarkView = 0;
        com.lorvoto.DriverHelp.model.MenuDrawer menuDrawer = mMenuDrawer;

        // 0x1f is the union of all five bits; with none set, no getter is called.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x13 is invalidate-all, nameMark or a new drawer. For example, a nameMark
            // notification sets only 0x2, so only this read and mboundView2's update run.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (menuDrawer != null) {
                        // read menuDrawer.nameMark
                        menuDrawerNameMark = menuDrawer.getNameMark();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (menuDrawer != null) {
                        // read menuDrawer.nameModel
                        menuDrawerNameModel = menuDrawer.getNameModel();
                    }
            }
            // 0x19 is invalidate-all, showSavedMarkView or a new drawer.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (menuDrawer != null) {
                        // read menuDrawer.showSavedMarkView
                        menuDrawerShowSavedMarkView = menuDrawer.getShowSavedMarkView();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // The getter's int goes straight to setVisibility, so it must be a View visibility
            // constant. With no drawer it stays 0, which is VISIBLE.
            this.mboundView1.setVisibility(menuDrawerShowSavedMarkView);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // With no drawer the text is set to null and the view shows nothing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, menuDrawerNameMark);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, menuDrawerNameModel);
        }
    }
    // dirty flag bits, see the class comment
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ActivityMenuBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the component that DataBindingUtil holds as its default.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMenuBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityMenuBinding>inflate(inflater, com.lorvoto.DriverHelp.R.layout.activity_menu, root, attachToRoot, bindingComponent);
    }
    public static ActivityMenuBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMenuBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag that DataBinderMapper.getLayoutId maps to activity_menu; any
        // other view throws here.
        if (!"layout/activity_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMenuBinding(bindingComponent, view);
    }
}
