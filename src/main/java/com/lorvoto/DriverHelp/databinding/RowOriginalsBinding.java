/*
 * Binds a Catalog item and a click handler onto the views of the row_originals layout. The
 * constructor maps eight views from the inflated root, then calls invalidateAll, which sets the
 * 0x4 bit and requests a rebind. Each setter ORs its own bit into mDirtyFlags and also requests a
 * rebind. executeBindings takes the flags and clears them under the lock. It then writes text and
 * note visibility when the catalog or invalidate-all bit is set, and click listeners when the
 * click or invalidate-all bit is set. The static inflate and bind methods create instances, and
 * bind rejects a view whose tag is not the one this layout's root carries.
 */
package com.lorvoto.DriverHelp.databinding;

import com.lorvoto.DriverHelp.BR;
import com.lorvoto.DriverHelp.R;

/**
 * Binds the row_originals layout. Variable BR.catalog is the Catalog and BR.click is the click
 * handler. Each one owns a dirty bit, and 0x4 is the invalidate-all bit.
 */
public class RowOriginalsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id of a view that has no binding expression to its slot, 7, in the array that
     * mapBindings returns.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.biz, 7);
    }
    // views
    public final android.widget.TextView article;
    public final android.widget.ImageView biz;
    public final android.widget.ImageButton btnAddAnalog;
    public final android.widget.ImageView btnAnalogs;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView note;
    public final android.widget.TextView title;
    public final android.widget.LinearLayout wrapArticle;
    // variables
    private com.lorvoto.DriverHelp.databases.model.Catalog mCatalog;
    private com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler mClick;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    // dirty flag bits: 0x1 catalog, 0x2 click, 0x4 invalidate all
    private long mDirtyFlags = -1L;

    public RowOriginalsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills an array with 8 slots, indices 0 to 7, from the root. Each bound view
        // has its tag cleared below, while biz, slot 7, is found by its id and keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.article = (android.widget.TextView) bindings[4];
        this.article.setTag(null);
        this.biz = (android.widget.ImageView) bindings[7];
        this.btnAddAnalog = (android.widget.ImageButton) bindings[6];
        this.btnAddAnalog.setTag(null);
        this.btnAnalogs = (android.widget.ImageView) bindings[5];
        this.btnAnalogs.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.note = (android.widget.TextView) bindings[3];
        this.note.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        this.wrapArticle = (android.widget.LinearLayout) bindings[1];
        this.wrapArticle.setTag(null);
        // Stores this binding as the root's tag, so the binding can be found again from the view.
        setRootTag(root);
        // Sets the first dirty state, so the first executeBindings writes every view, since 0x4
        // passes both the 0x5 and 0x6 masks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so bits 0x1 and 0x2 are dropped. No work
                // is lost, because 0x4 alone selects every branch in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due; executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic BR id to its typed setter. A value of the wrong type throws
     * ClassCastException, and an unknown id returns false without changing any state.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case BR.catalog :
                setCatalog((com.lorvoto.DriverHelp.databases.model.Catalog) variable);
                break;
            case BR.click :
                setClick((com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setCatalog(com.lorvoto.DriverHelp.databases.model.Catalog Catalog) {
        this.mCatalog = Catalog;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings re-read the catalog fields and leave the
            // click listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.catalog);
        super.requestRebind();
    }
    public com.lorvoto.DriverHelp.databases.model.Catalog getCatalog() {
        return mCatalog;
    }
    public void setClick(com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings reattach all three listeners without touching
            // the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    public com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observed fields, so no field change ever marks this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter called while the views update
        // then sets a fresh bit and schedules another pass, and the update is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String catalogTitle = null;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;
        java.lang.String catalogNote = null;
        com.lorvoto.DriverHelp.databases.model.Catalog catalog = mCatalog;
        android.view.View.OnClickListener androidViewViewOnClickListener1 = null;
        int catalogCheckNote = 0;
        java.lang.String catalogArticle = null;
        com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler Click = mClick;
        android.view.View.OnClickListener androidViewViewOnClickListener2 = null;

        // 0x5 means catalog or invalidate-all. Example: after setCatalog alone the flags are 0x1,
        // so 0x1 & 0x5 is nonzero and the text is written, while 0x1 & 0x6 is 0 and the listeners
        // stay as they are. With a null catalog the strings stay null and catalogCheckNote stays
        // 0, which is View.VISIBLE, so the note shows empty.
        if ((dirtyFlags & 0x5L) != 0) {



                if (catalog != null) {
                    // read catalog.title
                    catalogTitle = catalog.title;
                    // read catalog.getNote()
                    catalogNote = catalog.getNote();
                    // read catalog.checkNote()
                    catalogCheckNote = catalog.checkNote();
                    // read catalog.article
                    catalogArticle = catalog.article;
                }
        }
        // 0x6 means click or invalidate-all. With a null handler all three listeners stay null, so
        // the views get null listeners and any earlier ones are removed.
        if ((dirtyFlags & 0x6L) != 0) {



                // Each cached listener is created once; setValue then points it at the current
                // handler and returns it.
                if (Click != null) {
                    // read handler::onGetAnalogs
                    androidViewViewOnClickListener = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(Click));
                    // read handler::onAddAnalog
                    androidViewViewOnClickListener1 = (((mAndroidViewViewOnCl1 == null) ? (mAndroidViewViewOnCl1 = new OnClickListenerImpl1()) : mAndroidViewViewOnCl1).setValue(Click));
                    // read handler::onHandleArticle
                    androidViewViewOnClickListener2 = (((mAndroidViewViewOnCl2 == null) ? (mAndroidViewViewOnCl2 = new OnClickListenerImpl2()) : mAndroidViewViewOnCl2).setValue(Click));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.article, catalogArticle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.note, catalogNote);
            // The int from checkNote goes straight to setVisibility, so it must be VISIBLE,
            // INVISIBLE or GONE.
            this.note.setVisibility(catalogCheckNote);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, catalogTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Pairing of views and handlers: the add button calls onAddAnalog, the analogs image
            // calls onGetAnalogs, and the article wrapper calls onHandleArticle.
            this.btnAddAnalog.setOnClickListener(androidViewViewOnClickListener1);
            this.btnAnalogs.setOnClickListener(androidViewViewOnClickListener);
            this.wrapArticle.setOnClickListener(androidViewViewOnClickListener2);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler that clicks are forwarded to; it is replaced on each rebind that has a
         * non-null handler.
         */
        private com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler value;
        public OnClickListenerImpl setValue(com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler value) {
            this.value = value;
            // For a null handler this returns null, so the caller would install no listener at all
            // rather than one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onGetAnalogs(arg0); 
        }
    }
    /**
     * Same shape as OnClickListenerImpl, but it forwards to onAddAnalog.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler value;
        public OnClickListenerImpl1 setValue(com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddAnalog(arg0); 
        }
    }
    /**
     * Same shape as OnClickListenerImpl, but it forwards to onHandleArticle.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler value;
        public OnClickListenerImpl2 setValue(com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHandleArticle(arg0); 
        }
    }
    /**
     * Uses the default DataBindingComponent and lets DataBindingUtil create the binding for
     * row_originals.
     */
    public static RowOriginalsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return RowOriginalsBinding.inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowOriginalsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RowOriginalsBinding>inflate(inflater, com.lorvoto.DriverHelp.R.layout.row_originals, root, attachToRoot, bindingComponent);
    }
    public static RowOriginalsBinding inflate(android.view.LayoutInflater inflater) {
        return RowOriginalsBinding.inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowOriginalsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container; bind then
        // checks its tag.
        return bind(inflater.inflate(com.lorvoto.DriverHelp.R.layout.row_originals, null, false), bindingComponent);
    }
    public static RowOriginalsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowOriginalsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view other than an inflated row_originals root throws RuntimeException before a
        // binding is built.
        if (!"layout/row_originals_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowOriginalsBinding(bindingComponent, view);
    }
}
