package com.elvalia.sticker;

import java.util.Locale;

public class NavigationDrawerItem {

    private String name;
    public String iconUrl;
    private LangName[] localNameArr;
    public int resId;
    public int id;
    public boolean isNew = false;
    /**
     * -1 means no category index has been assigned.
     */
    public int categoryIndex = -1;

    public NavigationDrawerItem(String name, int resId, int id) {
        this.name = name;
        this.resId = resId;
        this.id = id;
    }


    public NavigationDrawerItem(LangName[] localNames, String defaultName, int resId, int id) {
        this.name = defaultName;
        this.resId = resId;
        this.id = id;
        localNameArr = localNames;

    }

    /**
     * Falls back to the default name when there are no localized names, languageCode is null, or
     * no entry matches; null entries are skipped and the first match wins.
     */
    public String getName(String languageCode) {
        if (localNameArr == null || languageCode == null) return name;
        String language = new Locale(languageCode).getLanguage();
        for (LangName langName : localNameArr) {
            if (langName == null) continue;
            // new Locale(...).getLanguage() normalizes both codes alike, so an obsolete code such
            // as "iw" and its current form "he" can match each other; the comparison also ignores
            // case.
            if (language.equalsIgnoreCase(new Locale(langName.lang).getLanguage())) {
                return langName.title;
            }
        }
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public static class LangName {

        public String lang;

        public String title;

        public LangName(String lang, String title) {
            this.title = title;
            this.lang = lang;
        }

    }
}
