/*
 * Shows a fixed password-recovery notice whose only action, the OK button, pops the fragment back
 * stack to return to the previous screen.
 */
package com.soldador.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.soldador.sdk.util.MyResource;

/**
 * 找回密码的提示
 */
public class FindPasswordFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(MyResource.getIdByName(getActivity(), "layout", "soldador_sdk_fragment_find_password"), null);
		view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_find_password_ok_button")).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// Popping removes this notice only if the transaction that showed it was
						// added to the back stack.
						getFragmentManager().popBackStack();
					}
				});
		return view;
	}
}
