/*
 * Static pass-through helpers: each method except the empty m_3 makes exactly one constructor or
 * method call on its arguments and returns that call's result, if any. No fields or shared state
 * exist, so the methods are independent and can be called in any order. Overloads of m and m$1 are
 * told apart only by parameter types.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.util.AttributeSet;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.inspector.InspectionCompanion;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;

// Outlined calls to newer platform APIs, kept out of the callers' own bytecode.
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Builds a new, empty ResourcesLoader on every call; nothing is cached.
     */
    public static ResourcesLoader m() {
        return new ResourcesLoader();
    }

    /**
     * Returns the layout's autofill id unchanged.
     */
    public static AutofillId m(TextInputLayout textInputLayout) {
        return textInputLayout.getAutofillId();
    }

    /**
     * Only constructs the exception; throwing it is left to the caller.
     */
    public static InspectionCompanion.UninitializedPropertyMapException m_2() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * Forwards all six arguments in the same order, including both ints.
     */
    public static void m(RecyclerView recyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        recyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    public static void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    /**
     * Sets the ambient shadow color; m$1 below sets the spot shadow color with the same int
     * argument.
     */
    public static void m(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineAmbientShadowColor(i);
    }

    public static void m(NavigationBarItemView navigationBarItemView, boolean z) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(z);
    }

    /**
     * Same forwarding as the RecyclerView overload, applied to a ViewPager2.
     */
    public static void m(ViewPager2 viewPager2, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    public static void m(SearchBar searchBar, Runnable runnable) {
        searchBar.setHandwritingDelegatorCallback(runnable);
    }

    public static void m(TextInputLayout textInputLayout, ViewStructure viewStructure, int i) {
        textInputLayout.onProvideAutofillStructure(viewStructure, i);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void m_3() {
    }

    public static void m$1(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineSpotShadowColor(i);
    }

    /**
     * Virtual-structure counterpart of the m overload above, passing the same flags int unchanged.
     */
    public static void m$1(TextInputLayout textInputLayout, ViewStructure viewStructure, int i) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i);
    }
}
