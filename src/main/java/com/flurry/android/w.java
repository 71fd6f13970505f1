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
final class w extends LinearLayout {
    // Catalog activity
    private CatalogActivity d;
    
    // Catalog items and header
    private List b = new ArrayList();
    private boolean c = true;
    private View a;
    
    /**
     * Creates the catalog layout.
     */
    public w(CatalogActivity activity, Context context) {
        super(context);
        this.d = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);
        
        // Create catalog header view
        a = new s(activity, context);
        a.setId(10002);
        a.setOnClickListener(activity);
        a(a(context), c);
    }
    
    /**
     * Sets a new set of catalog items.  If no items are specified, 
     * then the set of items is reused from the existing set.
     * @param items             the catalog items
     * @param expanded          if true, include catalog items in the view
     */
    private void a(List items, boolean expanded) {
        // The header is always added again first, so it stays on top whether or not items are
        // shown.
        removeAllViews();
        
        // Setup layout parameters
        LinearLayout.LayoutParams layoutParams = 
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);

        // Add header view
        addView(a, layoutParams);

        // Store new set of catalog items
        if (items != null) {
            // Only a non-null list replaces the stored items; null keeps the current ones.
            this.b.clear();
            this.b.addAll(items);
        }
        
        // Add catalog items
        if (expanded) {
            // Each item is added with the same shared layout parameters as the header.
            Iterator i = this.b.iterator();
            while (i.hasNext()) {
                y item = (y) i.next();
                addView(item, layoutParams);
                item.a().a(new f((byte) 3, CatalogActivity.access$1500(d)));
            }
        }
        
        refreshDrawableState();
    }
    
    /**
     * Fetches a new set of catalog items.
     * 
     * @return            the set of catalog items
     */
    final List a(Context context) {
        // Stays null unless both d.f and d.f.b are set.
        Long jumpExitId = null;
        if (d.f != null) {
            if (d.f.b != null) {
                jumpExitId = d.f.b.a;
            }
        }

        List hookNames = new ArrayList();
        // Builds hook names with suffixes 1 to 3, for example "Flurry_Canvas_Hook_2".
        for (int i = 1; i <= 3; i++) {
            hookNames.add("Flurry_Canvas_Hook_" + i);
        }
        List result = d.e.a(context, hookNames, jumpExitId, 
                1, true);
        
        // Set up click listeners on catalog items
        Iterator it = result.iterator();
        while (it.hasNext()) {
            y item = (y) it.next();
            item.setOnClickListener(d);
        }
        
        return result;
    }
    
    /**
     * Toggles the catalog item display mode.
     */
    final void a() {
        // Flips expansion and rebuilds from the stored items, since null keeps the current list.
        c = !c;
        a(null, c);
    }
    
    /**
     * Sets the items directly.
     */
    final void a(List items) {
        a(items, c);
    }
    
    /**
     * Returns a list of catalog items.
     */
    final List b() {
        // Returns the live list, so changes made by callers show up in this layout.
        return b;
    }
    
}
