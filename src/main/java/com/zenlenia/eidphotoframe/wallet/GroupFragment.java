package com.zenlenia.eidphotoframe.wallet;

import android.app.Activity;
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.text.StringsKt;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the user's groups from the API in a list, or an empty layout when there are none, with an
 * ad area loaded alongside.
 */
public final class GroupFragment extends BaseFragment {

    /**
     * Backing list for GroupAdapter; each successful load replaces its entries.
     */
    private final ArrayList<GroupResponce> groups = new ArrayList<>();

    private ListView listView;
    private LinearLayout emptyLayout;
    private UserSession session;
    private AdUnitIds adHelper;
    private LinearLayout adsLayout;

    private HashMap viewCache;

    /**
     * Static accessors return the given fragment's private fields as they are; the views and
     * session stay null until onCreateView assigns them.
     */
    public static final ArrayList getGroups(GroupFragment fragment) {
        return fragment.groups;
    }

    public static final LinearLayout getEmptyLayout(GroupFragment fragment) {
        return fragment.emptyLayout;
    }

    public static final ListView getListView(GroupFragment fragment) {
        return fragment.listView;
    }

    public static final UserSession getSession(GroupFragment fragment) {
        return fragment.session;
    }

    /**
     * Shows a spinner and requests the groups for the session's uid. Requires session to be set,
     * which onCreateView does before calling this.
     */
    private final void loadGroups() {
        // Holds the spinner so the anonymous callback can reach it from either outcome.
        Ref.ObjectRef hudRef = new Ref.ObjectRef();
        KProgressHUD hud = KProgressHUD.create(requireContext());
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setWindowColor(getResources().getColor(R.color.background));
        hud.setCancellable(false);
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.5F);
        hud.show();
        hudRef.element = hud;

        ApiService apiService = getApiService();
        GroupRequest request = new GroupRequest();
        if (session == null) throw new NullPointerException();
        request.setuid(session.getUserId());

        apiService.fetchGroups(request).enqueue(new Callback<GroupResponce>() {
            @Override
            public void onResponse(Call<GroupResponce> call, Response<GroupResponce> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                ((KProgressHUD) hudRef.element).dismiss();

                // A null body, as a non-success status gives, leaves the views as they are.
                if (response.body() == null) return;
                String errorCode = ((GroupResponce) response.body())
                        .getEx$app_release();

                // A null error code means success. "01", in any case, ends the session. Any other
                // code leaves the views untouched.
                if (errorCode == null) {
                    // Any exception in this block, including the NullPointerExceptions from the
                    // checks, is caught and dropped, leaving the views as they were.
                    try {
                        // Non-200 responses end here with no change to the views.
                        if (response.code() != 200) return;

                        if (response.body() == null) throw new NullPointerException();

                        if (((GroupResponce) response.body())
                                .getChilds$app_release() != null) {

                            if (response.body() == null) throw new NullPointerException();

                            List<GroupResponce.Childs> childs = ((GroupResponce) response.body())
                                    .getChilds();
                            if (childs == null) throw new NullPointerException();

                            // One or more children switch to the list; zero shows the empty layout
                            // instead.
                            if (childs.size() > 0) {
                                if (emptyLayout == null) throw new NullPointerException();
                                emptyLayout.setVisibility(View.GONE);

                                if (listView == null) throw new NullPointerException();
                                listView.setVisibility(View.VISIBLE);

                                if (response.body() == null) throw new NullPointerException();
                                List<GroupResponce.Childs> list = ((GroupResponce) response.body())
                                        .getChilds$app_release();
                                if (list == null) throw new NullPointerException();
                                int size = list.size();

                                // Each pass adds one wrapper holding the whole child list and
                                // rebuilds the adapter, so three children give three entries.
                                groups.clear();
                                for (int i = 0; i < size; ++i) {
                                    GroupResponce responce = new GroupResponce();
                                    if (response.body() == null) throw new NullPointerException();

                                    responce.setChilds$app_release(((GroupResponce) response.body())
                                            .getChilds$app_release());

                                    groups.add(responce);

                                    // The adapter is set only while an activity is attached, since
                                    // requireContext throws otherwise.
                                    if (getActivity() != null) {
                                        Context context = requireContext();
                                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                                        ArrayList<GroupResponce> list1 = groups;
                                        GroupAdapter adapter = new GroupAdapter(context, R.layout.row_group, list1);
                                        if (listView == null) throw new NullPointerException();
                                        listView.setAdapter(adapter);
                                    }
                                }
                            } else {
                                if (emptyLayout == null) throw new NullPointerException();
                                emptyLayout.setVisibility(View.VISIBLE);

                                if (listView == null) throw new NullPointerException();
                                listView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ignored) {
                        ;
                    }
                } else if (StringsKt.equals(errorCode, "01", true)) {
                    if (session == null) throw new NullPointerException();
                    // The stored session is cleared before the login screen opens, so the user
                    // must sign in again.
                    session.clearSession();

                    FragmentActivity activity = getActivity();
                    // A user who has left the screen meanwhile is not taken to login.
                    if (activity == null) return;
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(67108864);
                    intent.addFlags(268435456);
                    startActivity(intent);
                    // The host activity is finished after login starts, so it is not left running
                    // behind the login screen.
                    Activity finishing = getActivity();
                    if (finishing == null) throw new NullPointerException();
                    finishing.finish();
                }
            }

            @Override
            public void onFailure(Call<GroupResponce> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                call.cancel();
                ((KProgressHUD) hudRef.element).dismiss();

                // Only this exact message, compared ignoring case, gets a toast, while the screen
                // is still shown; other failures just close the spinner.
                if (getActivity() != null && StringsKt.equals(t.toString(),
                        "java.net.SocketException: Network is unreachable", true))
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
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        View view = inflater.inflate(R.layout.fragment_group, container, false);

        Context context = requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        new TaskCounter(context);

        // Views and session must be assigned before loadGroups, whose request and callback read
        // them.
        listView = view.findViewById(R.id.list_group);
        emptyLayout = view.findViewById(R.id.li_empty);

        context = requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        session = new UserSession(context);

        FragmentActivity activity = getActivity();
        adHelper = new AdUnitIds(activity);

        adsLayout = view.findViewById(R.id.li_ads);
        if (adHelper == null) throw new NullPointerException();
        adHelper.showBanner(adsLayout);

        context = requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");

        // Groups load only with a connection and no active VPN. Without a connection a toast is
        // shown and the views keep their inflated state.
        if (AppConfig.isNetworkConnected(context)) {
            if (isAdded()) {
                getActivity();
            }

            if (!AppConfig.INSTANCE.isVpnActive()) loadGroups();

        } else {
            Context activityContext = getActivity();
            Toast.makeText(activityContext, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
