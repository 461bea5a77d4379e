/*
 * Builds the home page list from a per-subject layout array in the data pool, one row per listed
 * block in its order. A block's type maps to a view type by its index in TYPES, and that view type
 * chooses which block helper creates the holder. Binding then dispatches on the holder's class.
 * Every helper is built once per adapter with the subject key, and the adverts helper starts and
 * pauses with the fragment's resume and pause.
 */
package com.eldatia.jsjk.app.units.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.eldatia.jsjk.app.units.home.blocks.Adverts;
import com.eldatia.jsjk.app.units.home.blocks.Course;
import com.eldatia.jsjk.app.units.home.blocks.Menu;
import com.eldatia.jsjk.app.units.home.blocks.News;
import com.eldatia.jsjk.app.units.home.blocks.QuestionSet;
import com.eldatia.jsjk.app.units.home.blocks.Special;
import com.eldatia.jsjk.app.units.home.blocks.Unknow;
import com.eldatia.jsjk.app.units.home.model.BlockType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row per block that p.home_block.layout.<subject> lists, in order, each drawn by its block
 * class; a type it does not know is drawn by Unknow. The banners roll while the fragment is resumed.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list order is the view-type numbering and must match the cases in onCreateViewHolder.
     * Unknown types get TYPES.size(), which is 6.
     */
    private static final List<String> TYPES = Arrays.asList("advertising", "menu", "news", "question_set", "special", "course");

    private final Context context;
    /**
     * Filled only in the constructor; refreshPoint does not reload it, so a changed layout needs a
     * new adapter.
     */
    private final List<BlockType> blocks = new ArrayList<>();
    private final Adverts adverts;
    private final Menu menu;
    private final News news;
    private final QuestionSet questionSet;
    private final Special special;
    private final Course course;
    private final Unknow unknow;

    public HomeAdapter(Fragment fragment, String subjectKey) {
        this.context = fragment.requireContext();
        adverts = new Adverts(context, subjectKey);
        menu = new Menu(context, subjectKey);
        news = new News(context, subjectKey);
        questionSet = new QuestionSet(context, subjectKey);
        special = new Special(context, subjectKey);
        course = new Course(context, subjectKey);
        unknow = new Unknow(context);
        // With no layout array in the data pool, blocks stays empty and the list has no rows.
        JSONArray layout = Pdu.dp.getJsonArray("p.home_block.layout." + subjectKey);
        if (layout != null) {
            blocks.addAll(layout.toJavaList(BlockType.class));
        }
        // Adverts start on every ON_RESUME and pause on every ON_PAUSE, so the banners roll only
        // while the fragment is resumed.
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                adverts.start();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                adverts.pause();
            }
        });
    }

    /** Draws every block again from the data pool (after study progress changed). */
    public void refreshPoint() {
        // Rebinds the existing rows only; the block list and the view types stay the same.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: "news" maps to 2 and gets the News holder, while "video" or a null type maps to
        // -1, then 6, and gets Unknow.
        int type = TYPES.indexOf(blocks.get(position).type);
        return type < 0 ? TYPES.size() : type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return adverts.getViewHolder(parent);
            case 1:
                return menu.getViewHolder(parent);
            case 2:
                return news.getViewHolder(parent);
            case 3:
                return questionSet.getViewHolder(parent);
            case 4:
                return special.getViewHolder(parent);
            case 5:
                return course.getViewHolder(parent);
            default:
                return unknow.getViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, not the position's type. Only Menu receives its
        // BlockType; the other helpers bind from their own data.
        if (holder instanceof Adverts.ViewHolder) {
            adverts.bindUI((Adverts.ViewHolder) holder);
        } else if (holder instanceof Menu.ViewHolder) {
            menu.bindUI((Menu.ViewHolder) holder, blocks.get(position));
        } else if (holder instanceof News.ViewHolder) {
            news.bindUI((News.ViewHolder) holder);
        } else if (holder instanceof QuestionSet.ViewHolder) {
            questionSet.bindUI((QuestionSet.ViewHolder) holder);
        } else if (holder instanceof Special.ViewHolder) {
            special.bindUI((Special.ViewHolder) holder);
        } else if (holder instanceof Course.ViewHolder) {
            course.bindUI((Course.ViewHolder) holder);
        } else {
            unknow.bindUI(holder);
        }
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }
}
