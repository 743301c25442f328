/*
 * Fragment for the "记录" tab, which only inflates its layout; MainActivity creates it on the first
 * switch to that tab and then keeps it.
 */
package com.alrono.YunWL.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrono.YunWL.R;

/**记录*/
public class IndentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_new_indent, container, false);
	}
}
