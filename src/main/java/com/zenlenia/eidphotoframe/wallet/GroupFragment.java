/*
 * Shows the signed-in user's groups in a list fetched from the API when the view is created.
 * onCreateView binds the list, empty-state and ad views, builds the session and shows a banner,
 * then calls loadGroups only when the network is connected and no VPN is active. loadGroups shows
 * a blocking spinner and sends the session's user id. The reply then fills the list or shows the
 * empty layout, or, on error code "01", clears the session and moves to LoginActivity.
 */
package com.zenlenia.eidphotoframe.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.adapter.GroupAdapter;
import com.zenlenia.eidphotoframe.adkeys.AdUnitIds;
import com.zenlenia.eidphotoframe.ads.AppConfig;
import com.zenlenia.eidphotoframe.ads.TaskCounter;
import com.zenlenia.eidphotoframe.ads.UserSession;
import com.zenlenia.eidphotoframe.api.ApiService;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.LoginActivity;
import com.zenlenia.eidphotoframe.eidphotoframe.model.GroupRequest;
import com.zenlenia.eidphotoframe.eidphotoframe.model.GroupResponce;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GroupFragment extends BaseFragment {

    /**
     * Backing list for GroupAdapter; each successful load replaces its entries.
     */
    private final ArrayList<GroupResponce> groups = new ArrayList<>();

    /**
     * After a successful reply with a child list, exactly one of listView and emptyLayout is
     * visible, chosen by whether that list is empty.
     */
    private ListView listView;
    private LinearLayout emptyLayout;
    private UserSession session;
    private AdUnitIds adHelper;
    private LinearLayout adsLayout;

    private HashMap viewCache;

    /**
     * Needs session, listView and emptyLayout already assigned, which onCreateView does before
     * calling this; the callbacks read them later.
     */
    private final void loadGroups() {
        KProgressHUD hud = KProgressHUD.create(requireContext());
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setWindowColor(getResources().getColor(R.color.background));
        // The spinner cannot be dismissed by the user; each of the two callbacks dismisses it
        // first thing.
        hud.setCancellable(false);
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.5F);
        hud.show();

        ApiService apiService = getApiService();
        GroupRequest request = new GroupRequest();
        request.setuid(session.getUserId());

        apiService.fetchGroups(request).enqueue(new Callback<GroupResponce>() {
            @Override
            public void onResponse(Call<GroupResponce> call, Response<GroupResponce> response) {
                hud.dismiss();

                // A null body, as a non-success status gives, leaves the views as they are.
                if (response.body() == null) return;
                // A null code is the only path that updates the list; "01" logs the user out, and
                // any other code only closes the spinner.
                String errorCode = response.body().getEx();

                if (errorCode == null) {
                    // Any exception in this block, such as a NullPointerException from a missing
                    // child list, is caught and dropped, leaving the views as they were.
                    try {
                        // A non-200 status with a body still returns here without touching the
                        // views.
                        if (response.code() != 200) return;

                        // A null child list skips every view change, unlike an empty list, which
                        // shows the empty layout.
                        if (response.body().getChilds() != null) {

                            List<GroupResponce.Childs> childs = response.body().getChilds();

                            if (childs.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);

                                int size = childs.size();

                                // Each pass adds one wrapper holding the whole child list and
                                // rebuilds the adapter, so three children give three entries.
                                groups.clear();
                                for (int i = 0; i < size; ++i) {
                                    GroupResponce responce = new GroupResponce();
                                    responce.setChilds(childs);

                                    groups.add(responce);

                                    if (getActivity() != null) {
                                        // requireContext would throw once the fragment is
                                        // detached, so the adapter is built only while an activity
                                        // is attached.
                                        GroupAdapter adapter = new GroupAdapter(requireContext(), R.layout.row_group, groups);
                                        listView.setAdapter(adapter);
                                    }
                                }
                            } else {
                                // A reply with zero children swaps in the empty-state layout
                                // instead of the list.
                                emptyLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } else if (errorCode.equalsIgnoreCase("01")) {
                    // The session is cleared even when the redirect below is skipped because the
                    // activity is gone.
                    session.clearSession();

                    FragmentActivity activity = getActivity();
                    // A user who has left the screen meanwhile is not taken to login.
                    if (activity == null) return;
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK with CLEAR_TOP starts login in a fresh task and clears activities
                    // stacked above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Finishing the host keeps Back from returning to the group screen after
                    // logout.
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<GroupResponce> call, Throwable t) {
                call.cancel();
                hud.dismiss();

                // Only this exact message, compared ignoring case, gets a toast, while the screen
                // is still shown; other failures just close the spinner.
                if (getActivity() != null && t.toString().equalsIgnoreCase(
                        "java.net.SocketException: Network is unreachable"))
                    Toast.makeText(requireContext(), "Network is Unrechable", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);

        Context context = requireContext();
        // The instance is not kept; only its constructor's effects apply.
        new TaskCounter(context);

        listView = view.findViewById(R.id.list_group);
        emptyLayout = view.findViewById(R.id.li_empty);

        session = new UserSession(context);

        FragmentActivity activity = getActivity();
        adHelper = new AdUnitIds(activity);

        adsLayout = view.findViewById(R.id.li_ads);
        // The banner goes into li_ads regardless of whether groups are loaded.
        adHelper.showBanner(adsLayout);

        if (AppConfig.isNetworkConnected(context)) {
            // With a VPN active nothing is requested and no message is shown, so the list and
            // empty views keep their layout defaults.
            if (!AppConfig.INSTANCE.isVpnActive()) loadGroups();

        } else {
            // Offline, the user sees a short toast and no request is made.
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void clearViewCache() {
        // The map is cleared, not dropped, and a null cache is left alone.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
