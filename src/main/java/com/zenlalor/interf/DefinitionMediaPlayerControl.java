package com.zenlalor.interf;

import com.dueeeke.videoplayer.controller.MediaPlayerControl;

import java.util.LinkedHashMap;

/**
 * Define definition media player control
 * 视频播放时切换清晰度
 */
public interface DefinitionMediaPlayerControl extends MediaPlayerControl {

    /**
     *  Get definition data map
     * 获取清晰度列表集合
     * @return {@link LinkedHashMap}
     */
    LinkedHashMap<String, String> getDefinitionData();

    /**
     * Switch Definition
     */
    void switchDefinition(String definition);

}
