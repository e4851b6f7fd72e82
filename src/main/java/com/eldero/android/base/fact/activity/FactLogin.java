/*
 * Login prompt used as the second tab when no user name is stored; tapping login_go opens
 * UserPlatformLogin, and on return FactHomeFragment re-reads the user.
 */
package com.eldero.android.base.fact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.injgl.jmportal.activity.R;

public class FactLogin extends Fragment {

    private View root;

    private TextView login_go;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fact_login, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only after onCreateView has set root, because findViewById searches
        // it.
        findViewById();
        initView();
    }

    private void findViewById() {
        login_go = (TextView) root.findViewById(R.id.login_go);
    }

    private void initView() {
        login_go.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), UserPlatformLogin.class));
            }
        });

    }
}
