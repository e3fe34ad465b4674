/*
 * Shows one news feed tab. When the view is created, it checks the local Room database for this
 * tab's rows stored under the current sync date. It then either shows those rows or downloads the
 * feed with Retrofit. Downloaded items replace the tab's stored rows on a background thread and
 * are then read back and bound to a RecyclerView, so the list on screen always comes from the
 * database. Each step shows one of three views: the progress bar, the error text or the list. From
 * a row, the user can share it, save it for later or open it in a web screen.
 */
package com.dorteza.gamefolio.gamefolio.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shafik.instagram.i_am_shafik.RssFeed;
import com.shafik.instagram.i_am_shafik.RssItem;
import com.dorteza.gamefolio.gamefolio.MainActivity;
import com.dorteza.gamefolio.gamefolio.R;
import com.dorteza.gamefolio.gamefolio.WebActivity;
import com.dorteza.gamefolio.gamefolio.retrofit.FetchInterface;
import com.dorteza.gamefolio.gamefolio.room.entity.News;
import com.dorteza.gamefolio.gamefolio.room.entity.Save;
import com.dorteza.gamefolio.gamefolio.util.Constants;
import com.dorteza.gamefolio.gamefolio.util.EnumNews;
import com.dorteza.gamefolio.gamefolio.util.StaticMethod;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabRSS extends Fragment {
    private RecyclerView rv;
    private ContentLoadingProgressBar pb;
    private TextView tv;
    /**
     * Used as the index into Constants.LINKS and Constants.TAB_NAMES, and as the key for this
     * tab's stored rows. The no-arg constructor leaves it at 0, so a tab built that way uses the
     * first entry.
     */
    private int intTabPosition;

    public TabRSS() {
    }

    public TabRSS(int intTabPosition) {
        this.intTabPosition = intTabPosition;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_rss, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.tab_rss_rv);
        pb = view.findViewById(R.id.tab_rss_pb);
        tv = view.findViewById(R.id.tab_rss_tv);
        // Chooses between the cache and the network. It must run after the three views are found,
        // because every task below changes their visibility.
        new CheckTask().execute();
    }

    /**
     * Shows only the progress bar, then enqueues an asynchronous Retrofit call for the link at
     * this tab's index. On Android, Retrofit delivers the callbacks on the main thread, so they
     * can touch views directly. A position outside LINKS throws ArrayIndexOutOfBoundsException
     * before any request starts.
     */
    private void getRssData() {
        pb.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
        FetchInterface rssInterface = StaticMethod.getRetrofitInstance().create(FetchInterface.class);
        rssInterface.getRss(Constants.LINKS[intTabPosition]).enqueue(new Callback<RssFeed>() {
            @Override
            public void onResponse(@NotNull Call<RssFeed> call, @NotNull Response<RssFeed> response) {
                pb.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                // On success, the parsed items go to InsertTask, and a null body throws from
                // requireNonNull. On an HTTP error status, the stored rows are left untouched and
                // only a toast is shown.
                if (response.isSuccessful()) {
                    new InsertTask().execute(Objects.requireNonNull(response.body()).getItems());
                } else {
                    shortMsg("Error to load news...");
                }
            }

            @Override
            public void onFailure(@NotNull Call<RssFeed> call, @NotNull Throwable t) {
                // Covers network and conversion failures. The error text replaces the progress
                // bar, and nothing is written to the database.
                loge("onFailure: " + t.getMessage());
                pb.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }
        });
    }

    private void loge(String message) {
        Log.e("rss", message);
    }

    private void shortMsg(String message) {
        // Shows the toast only while the fragment is attached. After it leaves its activity, the
        // message is dropped instead of throwing.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces this tab's stored news with the fetched items, then chains LoadTask. The screen
     * therefore shows the rows as written, with reformatted dates, rather than the raw feed.
     */
    private class InsertTask extends AsyncTask<List<RssItem>, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<RssItem>... lists) {
            // first delete the existing news of this tab
            MainActivity.dbMain.roomDao().deleteNewsByTabPosition(intTabPosition);
            // Only the first list argument is read, and getRssData passes exactly one.
            List<RssItem> rssItemList = lists[0];
            for (int i = 0; i < rssItemList.size(); i++) {
                News news = new News();
                news.setTitle(rssItemList.get(i).getTitle());
                // Every row is stamped with the current date. That stamp is what lets CheckTask
                // skip the network later for the same date.
                news.setDateSync(MainActivity.strCurrentDate);
                news.setImage(rssItemList.get(i).getImage());
                news.setTabPosition(intTabPosition);
                news.setLink(rssItemList.get(i).getLink());
                try {
                    // Parses a publish date shaped like "EEE, d MMM yyyy HH:mm:ss Z" and rewrites
                    // it as day, short month and year joined by hyphens, which is 2+1+3+1+4 = 11
                    // characters with three-letter month names. If parsing fails, the raw string
                    // is stored instead. Both formatters use the default locale, so weekday and
                    // month names in the feed must match it to parse.
                    SimpleDateFormat readDate = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MMM-yyy");
                    Date date = readDate.parse(rssItemList.get(i).getPublishDate());
                    Objects.requireNonNull(date);
                    news.setDateTime(dateTimeFormat.format(date));
                } catch (ParseException e) {
                    news.setDateTime(rssItemList.get(i).getPublishDate());
                }
                // Rows are inserted one at a time. Because the tab's rows were deleted first, a
                // repeated download does not pile up on rows from earlier downloads.
                MainActivity.dbMain.roomDao().insertNews(news);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pb.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            // Loads from the database rather than reusing the fetched list, so the adapter sees
            // the stored values.
            new LoadTask().execute();
        }
    }

    /**
     * Reads this tab's rows through getListNewsByTabPosition. Each completion installs a fresh
     * vertical layout manager and adapter, replacing any earlier ones.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<News>> {
        @Override
        protected List<News> doInBackground(Void... voids) {
            return MainActivity.dbMain.roomDao().getListNewsByTabPosition(intTabPosition);
        }

        @Override
        protected void onPostExecute(List<News> newsList) {
            super.onPostExecute(newsList);
            pb.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(lm);
            RSSAdapter adapter = new RSSAdapter(newsList);
            rv.setAdapter(adapter);
        }
    }

    /**
     * Inserts one Save row off the main thread and confirms with a toast once it has finished.
     */
    private class SaveTask extends AsyncTask<Save, Void, Void> {
        @Override
        protected Void doInBackground(Save... saveTblNews) {
            MainActivity.dbMain.roomDao().insertSave(saveTblNews[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            shortMsg("Saved successfully");
        }
    }

    private class CheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Returns true when no row exists for this tab under the current date, which means a
            // download is needed. Any stored row for that date makes onPostExecute show the cached
            // list without touching the network.
            if (MainActivity.dbMain.roomDao().getListNewsByTabPositionAndCurrentDate(intTabPosition, MainActivity.strCurrentDate).size() > 0) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                getRssData();
            } else {
                new LoadTask().execute();
            }
        }
    }

    private class RSSAdapter extends RecyclerView.Adapter<RSSAdapter.RSSHolder> {
        private final List<News> list;

        RSSAdapter(List<News> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RSSHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new RSSHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_rss_ign, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RSSHolder holder, final int i) {
            // getActivity() must be non-null, so binding after detach throws. While the image
            // loads, the platform gallery icon is shown; a missing or failed image shows the app
            // drawable.
            Glide.with(Objects.requireNonNull(getActivity())).load(list.get(i).getImage()).centerCrop()
                    .placeholder(android.R.drawable.ic_menu_gallery).error(R.drawable.gamefolio)
                    .into(holder.iv);
            holder.tvTitle.setText(list.get(i).getTitle());

            String strDateTime = list.get(i).getDateTime();
            try {
                // Keeps the first 16 characters. A reformatted date (11 characters) or any shorter
                // string makes substring throw, and the empty catch leaves it whole, so only
                // longer raw dates get cut.
                strDateTime = strDateTime.substring(0, 16);
            } catch (Exception ignored) {
            }
            holder.tvDate.setText("Date: " + strDateTime);

            // The source label and icon come from the row's own tab position. A position that
            // matches none of the listed EnumNews values hides both views instead.
            holder.tvSource.setText(Constants.TAB_NAMES[list.get(i).getTabPosition()]);
            if (list.get(i).getTabPosition() == EnumNews.IGN.getValue()) {
                holder.ivSource.setImageResource(R.drawable.ign);
            } else if (list.get(i).getTabPosition() == EnumNews.GAMESPOT.getValue()) {
                holder.ivSource.setImageResource(R.drawable.gamespot);
            } else if (list.get(i).getTabPosition() == EnumNews.KOTAKU.getValue()) {
                holder.ivSource.setImageResource(R.drawable.kotaku);
            } else if (list.get(i).getTabPosition() == EnumNews.OTAKU.getValue()) {
                holder.ivSource.setImageResource(R.drawable.otakumode);
            } else if (list.get(i).getTabPosition() == EnumNews.DCCOMICS.getValue()) {
                holder.ivSource.setImageResource(R.drawable.dc);
            } else if (list.get(i).getTabPosition() == EnumNews.CINEMABLEND.getValue()) {
                holder.ivSource.setImageResource(R.drawable.cinemablend);
            } else {
                holder.ivSource.setVisibility(View.GONE);
                holder.tvSource.setVisibility(View.GONE);
            }

            // The click lambdas capture the adapter position i at bind time. Share passes the card
            // view and the row's link to StaticMethod.shareButtonClicked.
            holder.btnShare.setOnClickListener(v -> StaticMethod.shareButtonClicked(holder.cv, getActivity(), list.get(i).getLink()));

            holder.btnSave.setOnClickListener(v -> {
                String strTitle = list.get(i).getTitle();
                strTitle = strTitle.replace("'", "''");
                Save save = new Save();
                save.setTitle(strTitle);
                // The saved copy takes the fragment's tab position, not the row's, along with the
                // row's image, date text and link.
                save.setTabPosition(intTabPosition);
                save.setImage(list.get(i).getImage());
                save.setDateTime(list.get(i).getDateTime());
                save.setLink(list.get(i).getLink());
                new SaveTask().execute(save);
            });

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Opens WebActivity with the row's link plus a fixed flag extra.
                intent.putExtra("shafik", list.get(i).getLink());
                intent.putExtra("valid", "yes");
                getActivity().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the row's views once per holder, so rebinding a recycled row skips
         * findViewById.
         */
        class RSSHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView tvTitle, tvDate;
            TextView tvSource;
            ImageView ivSource;
            RelativeLayout btnSave, btnShare;
            CardView cv;

            public RSSHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.singleIvRss);
                ivSource = itemView.findViewById(R.id.singleIvSource);
                tvTitle = itemView.findViewById(R.id.singleTvTitle);
                tvDate = itemView.findViewById(R.id.singleTvDate);
                tvSource = itemView.findViewById(R.id.singleTvSource);
                btnShare = itemView.findViewById(R.id.singleShare);
                btnSave = itemView.findViewById(R.id.singleSave);
                cv = itemView.findViewById(R.id.single_rss_cv);
            }
        }
    }
}
