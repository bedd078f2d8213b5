/*
 * Declares a generic view contract whose one method receives a list of movie path strings.
 */
package com.torvirel.demonow;

import java.util.List;

public interface BaseView<T> {

    void setMovieURL(List<String> moviePaths);
}
