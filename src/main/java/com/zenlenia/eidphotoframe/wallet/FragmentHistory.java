/*
 * onCreateView inflates the layout and creates the UserSession, then may call loadHistory.
 * loadHistory shows a blocking spinner and posts a HistoryRequest carrying the stored user id
 * through ApiService.fetchHistory. Both callbacks close the spinner first. A reply without an
 * error code fills the list or shows the empty layout, and code "01" clears the session and
 * restarts at LoginActivity. The callbacks check getActivity before using the host.
 */
package com.zenlenia.eidphotoframe.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.adapter.HistoryAdapter;
import com.zenlenia.eidphotoframe.ads.AppConfig;
import com.zenlenia.eidphotoframe.ads.UserSession;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.LoginActivity;
import com.zenlenia.eidphotoframe.eidphotoframe.model.HistoryRequest;
import com.zenlenia.eidphotoframe.eidphotoframe.model.HistoryResponce;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's withdrawal history from the API in a list, or an empty layout when there is
 * none; works as GroupFragment does for groups.
 */
public final class FragmentHistory extends BaseFragment {

    /**
     * Cleared and refilled on each successful reply, so repeated loads do not stack rows.
     */
    private final ArrayList<HistoryResponce> history = new ArrayList<>();

    private ListView listView;
    private LinearLayout emptyLayout;
    private UserSession session;

    private void loadHistory() {
        KProgressHUD hud = KProgressHUD.create(requireContext());
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setWindowColor(getResources().getColor(R.color.background));
        hud.setCancellable(false);
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.5F);
        hud.show();

        HistoryRequest request = new HistoryRequest();
        request.setuid(session.getUserId());

        // Retrofit on Android runs these callbacks on the main thread, so they can change view
        // visibility directly.
        getApiService().fetchHistory(request).enqueue(new Callback<HistoryResponce>() {
            @Override
            public void onResponse(Call<HistoryResponce> call, Response<HistoryResponce> response) {
                hud.dismiss();
                HistoryResponce body = response.body();
                // Retrofit gives a null body for a non-2xx reply; the spinner still closes and the
                // views stay as inflated.
                if (body == null) return;

                // A null error code means success; "01", in any case, ends the session.
                if (body.getEx() == null) {
                    List<HistoryResponce.WdAppealList> entries = body.getWdAppealLists();
                    // For example, 3 entries give 3 wrappers that each hold the same 3-entry list,
                    // and 0 entries show the empty layout instead.
                    if (entries.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // As in GroupFragment, each entry gets a wrapper holding the whole list;
                        // HistoryAdapter reads row n from the nth wrapper's list.
                        history.clear();
                        for (int i = 0; i < entries.size(); ++i) {
                            HistoryResponce responce = new HistoryResponce();
                            responce.setWdAppealLists(entries);
                            history.add(responce);
                        }
                        // The fragment may have been detached while the call ran, and
                        // requireContext would then throw, so the adapter is skipped.
                        if (getActivity() != null)
                            listView.setAdapter(new HistoryAdapter(requireContext(), R.layout.row_history, history));
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else if (body.getEx().equalsIgnoreCase("01")) {
                    // The session is cleared even when the screen is already gone.
                    session.clearSession();
                    // A user who has left the screen meanwhile is not taken to login.
                    if (getActivity() == null) return;
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // CLEAR_TOP removes activities above an existing LoginActivity in the task,
                    // and finishing the host keeps Back from returning to the history.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    requireActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<HistoryResponce> call, Throwable t) {
                call.cancel();
                hud.dismiss();
                // Only a failure whose text is exactly this SocketException message, ignoring
                // case, gets a toast; any other failure just closes the spinner.
                if (getActivity() != null && t.toString().equalsIgnoreCase("java.net.SocketException: Network is unreachable"))
                    Toast.makeText(requireContext(), "Network is Unrechable", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        listView = view.findViewById(R.id.list_history);
        emptyLayout = view.findViewById(R.id.li_empty);
        // Created before loadHistory runs, because loadHistory reads the user id from it.
        session = new UserSession(requireContext());

        // History loads only with a connection and no active VPN.
        if (AppConfig.isNetworkConnected(requireContext())) {
            if (!AppConfig.INSTANCE.isVpnActive()) loadHistory();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
