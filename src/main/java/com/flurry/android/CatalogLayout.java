package com.flurry.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Layout showing a header view followed by catalog items.
 */
final class CatalogLayout extends LinearLayout {
    // Catalog activity
    private CatalogActivity activity;
    
    // Catalog items and header
    private List items = new ArrayList();
    /**
     * This starts as true, so the first build shows the items.
     */
    private boolean expanded = true;
    private View header;
    
    /**
     * Creates the catalog layout.
     */
    public CatalogLayout(CatalogActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);
        
        // Create catalog header view
        header = new s(activity, context);
        // The header gets id 10002 and reports its clicks to the activity.
        header.setId(10002);
        header.setOnClickListener(activity);
        // Items are fetched and shown as soon as the layout is made.
        setItems(fetchItems(context), expanded);
    }
    
    /**
     * Sets a new set of catalog items.  If no items are specified, 
     * then the set of items is reused from the existing set.
     * @param newItems          the catalog items
     * @param expanded          if true, include catalog items in the view
     */
    private void setItems(List newItems, boolean expanded) {
        // The header is always added again first, so it stays on top whether or not items are
        // shown.
        removeAllViews();
        
        // Setup layout parameters
        LinearLayout.LayoutParams layoutParams = 
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        // The header and every item share these zero-margin, full-width parameters.
        layoutParams.setMargins(0, 0, 0, 0);

        // Add header view
        addView(header, layoutParams);

        // Store new set of catalog items
        if (newItems != null) {
            // Only a non-null list replaces the stored items; null keeps the current ones.
            this.items.clear();
            this.items.addAll(newItems);
        }
        
        // Add catalog items
        if (expanded) {
            // Each item is added with the same shared layout parameters as the header.
            Iterator i = this.items.iterator();
            while (i.hasNext()) {
                y item = (y) i.next();
                addView(item, layoutParams);
                // This call runs for each shown item every time the view is rebuilt, including on
                // toggle.
                item.a().a(new f((byte) 3, CatalogActivity.access$1500(activity)));
            }
        }
        
        refreshDrawableState();
    }
    
    /**
     * Fetches a new set of catalog items.
     * 
     * @return            the set of catalog items
     */
    final List fetchItems(Context context) {
        // Stays null unless both activity.f and activity.f.b are set.
        Long jumpExitId = null;
        if (activity.f != null) {
            if (activity.f.b != null) {
                jumpExitId = activity.f.b.a;
            }
        }

        List hookNames = new ArrayList();
        // Builds hook names with suffixes 1 to 3, for example "Flurry_Canvas_Hook_2".
        for (int i = 1; i <= 3; i++) {
            hookNames.add("Flurry_Canvas_Hook_" + i);
        }
        // The three hook names and the jump exit id, which may be null, are passed along with 1
        // and true.
        List result = activity.e.a(context, hookNames, jumpExitId, 
                1, true);
        
        // Set up click listeners on catalog items
        Iterator it = result.iterator();
        while (it.hasNext()) {
            y item = (y) it.next();
            // Every fetched item reports clicks to the activity, like the header.
            item.setOnClickListener(activity);
        }
        
        return result;
    }
    
    /**
     * Toggles the catalog item display mode.
     */
    final void toggle() {
        // Flips expansion and rebuilds from the stored items, since null keeps the current list.
        expanded = !expanded;
        setItems(null, expanded);
    }
    
    /**
     * Sets the items directly.
     */
    final void setItems(List newItems) {
        // The current expansion state is kept.
        setItems(newItems, expanded);
    }
    
    /**
     * Returns a list of catalog items.
     */
    final List getItems() {
        // Returns the live list, so changes made by callers show up in this layout.
        return items;
    }
    
}
