package com.zenlalor.video.bean;

/**
 * The lecturers block of a video page; its view binder shows only its layout.
 */
public class LecturerCompleteInfo {

}
