package com.brasavia.lib_wrongbook.h5;

/**
 * What the page sends to dateduopenvideo: the video's address and its title.
 */
class VideoPlayBean {
    String url;
    String title;
}
