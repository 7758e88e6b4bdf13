/*
 * Builds the article header model from the top-level response. It copies id, title and
 * description, formats the publish and edit times as text, turns each byline into an author entry
 * and copies the set of image urls. Times arrive in seconds and are scaled to milliseconds before
 * Android formats them.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.HeaderSpice;
import com.velvera.toolkit.networking.model.spicerack.Byline;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeaderMapper {

    /**
     * Holds the application context from the constructor, which is used for string resources and
     * date formatting.
     */
    protected Context mAppContext;

    public HeaderMapper(Context context) {
        // Keeps the application context rather than the caller's Context, so a mapper does not
        // hold on to a short-lived component.
        mAppContext = ObjectUtils.checkNotNull(context.getApplicationContext());
    }

    public HeaderSpice parse(SpiceRackResponse response) {
        Resources resources = mAppContext.getResources();
        HeaderSpice model = new HeaderSpice();
        model.setId(response.id);
        model.setTitle(response.title);
        model.setDescription(response.description);

        String displayFormat;
        String dateText;

        // Page type is set only when a format object exists, so it stays at the model's default
        // otherwise.
        if (response.format != null) {
            model.setPageType(response.format.pageType);
        }

        if (response.format != null && "breaking".equals(response.format.pageType)) {
            // For breaking pages, the originally-posted resource string becomes the format
            // template, and the date text is passed to it as the first argument.
            displayFormat = resources.getString(Resources2.Strings.originally_posted);
            dateText = formatDate(response.published * 1000L);
        } else {
            // Plain positional placeholder, so String.format below returns dateText unchanged for
            // every page type except breaking.
            displayFormat = "%1$s";
            dateText = formatDate(response.published * 1000L);
        }
        // The raw seconds value is stored next to the display string, so callers can sort or
        // compare without parsing text.
        model.setPublishedTimeStamp(response.published);
        model.setPublishedDisplay(String.format(displayFormat, dateText));

        // Zero or a negative value means no edit, and then neither the edit timestamp nor the
        // updated text is set.
        if (response.editUpdated > 0) {
            model.setEditedUpdatedTimeStamp(response.editUpdated);
            model.setEditUpdated(String.format(resources.getString(Resources2.Strings.updated), formatDate(response.editUpdated * 1000L)));
        }

        // The list is created before the null check, so the model always gets a list, which is
        // empty when there are no bylines.
        List<HeaderSpice.AuthorContent> authorList = new ArrayList<HeaderSpice.AuthorContent>();

        if (response.bylines != null) {
            for (Byline byline : response.bylines) {
                HeaderSpice.AuthorContent author = parseByline(byline);
                authorList.add(author);
            }
        }

        model.setAuthorList(authorList);

        if (response.images != null) {
            model.setBigImageUrl(response.images.big);
            model.setDblBigImageUrl(response.images.dblbig);
            model.setDblWideImageUrl(response.images.dblwide);
            model.setSmallImageUrl(response.images.small);
            model.setStandardImageUrl(response.images.standard);
            model.setWideImageUrl(response.images.wide);
        }

        return model;
    }

    private HeaderSpice.AuthorContent parseByline(Byline byline) {
        HeaderSpice.AuthorContent author = new HeaderSpice.AuthorContent();
        author.setDisplayName(byline.displayName);
        author.setTitle(byline.title);
        author.setAvatarUrl(byline.avatar);
        return author;
    }

    /**
     * A null date gives an empty string instead of reaching DateUtils; the long overload always
     * passes a non-null Date.
     */
    protected String formatDate(final Date date) {
        if (date == null) {
            return "";
        }

        // Date, year and time with an abbreviated month
        return DateUtils.formatDateTime(mAppContext, date.getTime(), 65877);
    }

    protected String formatDate(final long dateInMillis) {
        return formatDate(new Date(dateInMillis));
    }
}
