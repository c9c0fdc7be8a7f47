/*
 * Shows the play history as a vertical list with dividers, filled with fixed sample data. onCreate
 * sets up the RecyclerView first and then calls fillData. fillData builds a mixed list, where
 * String entries act as group headings and null entries as record rows, and hands it to
 * PlayRecordAdapter.
 */
package com.zenlalor.playrecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.playrecord.adapter.PlayRecordAdapter;
import com.zenlalor.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PlayRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_record_activity);

        setTitle(R.string.mine_play_record);
        showBackIcon();

        recyclerView = findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayouting itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getDividerItemDecoration(this));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        fillData();
    }

    private void fillData(){

        // Order matters here: each String starts a group and the nulls after it are that group's
        // rows. The heading at position 0 gets no divider line in the adapter, while the heading
        // at position 6 does.
        List<Object> playRecords = new ArrayList<>();

        playRecords.add("最近播放");

        playRecords.add(null);
        playRecords.add(null);
        playRecords.add(null);
        playRecords.add(null);
        playRecords.add(null);

        playRecords.add("三天前播放");
        playRecords.add(null);
        playRecords.add(null);
        playRecords.add(null);
        playRecords.add(null);
        playRecords.add(null);
        playRecords.add(null);
        playRecords.add(null);

        PlayRecordAdapter<Object> adapter = new PlayRecordAdapter<>(playRecords);
        recyclerView.setAdapter(adapter);

    }

}
