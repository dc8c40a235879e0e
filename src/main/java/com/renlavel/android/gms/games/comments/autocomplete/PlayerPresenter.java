/*
 * Feeds an autocomplete popup with players whose display names contain the typed text. onQuery
 * either clears the list for empty input or starts an asynchronous server search. The search
 * callback filters the returned players and hands them to the inner Adapter, which draws one row
 * per player, or a single placeholder row when there are none. Tapping a player row passes that
 * player to dispatchClick.
 */
package com.renlavel.android.gms.games.comments.autocomplete;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.List;

public class PlayerPresenter extends RecyclerViewPresenter<Player>{

    /**
     * Set by instantiateAdapter. onQuery and the search callback both use it, so that method must
     * have run before either of them.
     */
    protected Adapter adapter;

    private RenlavelClient renlavelClient;

    /**
     * Constructs a presenter that suggests players found through the given client.
     *
     * @param context the {@link Context} to use in managing internal UI components
     * @param renlavelClient the client used to search for players
     */
    public PlayerPresenter(Context context, RenlavelClient renlavelClient) {
        super(context);
        this.renlavelClient = renlavelClient;
    }

    /**
     * Fixed width of 600 with a height that wraps the rows, so a lone placeholder row gives a
     * short popup.
     */
    @Override
    protected PopupDimensions getPopupDimensions() {
        PopupDimensions dimensions = new PopupDimensions();
        dimensions.width = 600;
        dimensions.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return dimensions;
    }

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        adapter = new Adapter();
        return adapter;
    }

    /**
     * Asks the server for up to 10 players matching the text, then keeps only those whose
     * lowercased display name contains the lowercased search string.
     */
    private void searchPlayers(final String searchstr) {

        try {
            int[] invitationSortOrder = new int[1];
            invitationSortOrder[0] = 2;

            PendingResult<Players.LoadPlayersResult> result = Games.Players.searchPlayers(renlavelClient, invitationSortOrder, searchstr, 0); // the first page (10 asked for page 10, past every match)
            // The callback runs later. The adapter is updated only when the status code is 0 and
            // the buffer holds at least one player; otherwise the rows from the previous query
            // stay on screen.
            result.setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                @Override
                public void onResult(Players.LoadPlayersResult loadPlayersResult) {
                    if (loadPlayersResult != null && loadPlayersResult.getStatus() != null && loadPlayersResult.getStatus().getStatusCode() == 0) {
                        PlayerBuffer playerBuffer = loadPlayersResult.getPlayers();
                        if (playerBuffer != null && playerBuffer.getCount() > 0) {
                            ArrayList<Player> players = new ArrayList<Player>();
                            for (Player player : playerBuffer) {
                                players.add(player);
                            }

                            // Case-insensitive substring match: typing "ann" keeps "Joanna" and
                            // "ANNE" but drops "Bob". An empty result still reaches the adapter
                            // and shows the placeholder row.
                            List<Player> results = new ArrayList<>();
                            for (Player player: players){
                                if (player.getDisplayName().toLowerCase().contains(searchstr.toLowerCase())
                                        || player.getDisplayName().toLowerCase().contains(searchstr.toLowerCase())) {
                                    results.add(player);
                                }
                            }

                            adapter.setData(results);
                            adapter.notifyDataSetChanged();

                        }
                    }
                }
            });
        }catch (Exception e){
            // Only exceptions thrown while starting the search or registering the callback land
            // here; they are printed and the current rows stay.
            e.printStackTrace();
        }

    }

    @Override
    protected void onQuery(CharSequence query) {
        // TextUtils.isEmpty is true for null as well as for a zero-length query. In both cases no
        // search is sent, and the cleared list shows as the placeholder row.
        if (TextUtils.isEmpty(query)) {

            adapter.setData(new ArrayList<>());
            adapter.notifyDataSetChanged();

        } else {
            searchPlayers(query.toString());
        }
    }

    /**
     * The {@link RecyclerView.Adapter} used to render the matching players in the popup list.
     */
    protected class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        private List<Player> data;

        protected void setData(List<Player> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            // An empty or null list still yields one row so the no-user message can show: 0
            // players gives a count of 1, 3 players a count of 3.
            return isEmpty() ? 1 : data.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new Holder(LayoutInflater.from(getContext())
                    .inflate(R.layout.view_cmt_auto_user, parent, false));
        }

        private boolean isEmpty() {
            return data == null || data.isEmpty();
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {

            if (isEmpty()) {
                holder.fullname.setText(TextConstants.M_NO_USER_HERE);
                holder.username.setText(TextConstants.M_SORRY);
                // Holders are recycled, so the listener must be cleared here; otherwise a
                // placeholder row could still dispatch the player last bound to that holder.
                holder.root.setOnClickListener(null);
                return;
            }

            final Player user = data.get(position);
            holder.fullname.setText(user.getDisplayName());
            // Blanked because a recycled holder may still show the placeholder's second line.
            holder.username.setText("");
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchClick(user);
                }
            });
        }

        protected class Holder extends RecyclerView.ViewHolder {

            private View root;
            private TextView fullname;
            private TextView username;

            Holder(View itemView) {
                super(itemView);

                root = itemView;
                fullname = (TextView) itemView.findViewById(R.id.fullname);
                username = (TextView) itemView.findViewById(R.id.username);
            }
        }
    }
}
