package com.tuya.smart.api.tab;

import androidx.fragment.app.Fragment;

/**
 * The page of an ITabGetter2 tab.
 */
public class BaseTabFragment extends Fragment {
}
