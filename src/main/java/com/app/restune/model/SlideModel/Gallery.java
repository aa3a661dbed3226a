/*
 * Gson shape of a gallery: the slide list is reached through getSlides().getSlide(), and either
 * step is null when its key is missing.
 */
package com.app.restune.model.SlideModel;

import java.util.List;

/**
 * A restaurant's gallery: {"slides": {"slide": [...]}}.
 */
public class Gallery {
    private Slides slides;

    public Slides getSlides() {
        return slides;
    }

    public static class Slides {
        private List<Slide> slide;

        public List<Slide> getSlide() {
            return slide;
        }
    }
}
