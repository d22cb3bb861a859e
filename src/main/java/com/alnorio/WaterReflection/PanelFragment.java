package com.alnorio.WaterReflection;

import androidx.fragment.app.Fragment;

/**
 * A panel shown over the main screen under its class name as tag; MainActivity hands it the back
 * press while it is visible, and the panel closes itself.
 */
public class PanelFragment extends Fragment {

    public void handleBackPressed() {
        // Allowing state loss lets the panel close even after the activity has saved its state.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
