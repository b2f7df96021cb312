/*
 * Callback reporting a clicked list item by its position and string value.
 */
package com.valronor.clinics.callback;

public interface IAccessibilityItemClickListener {
    void onItemClicked(int position, String item);
}
