/*
 * Base class for the sub-buzz mappers. parse creates a fresh model through createModel, copies the
 * id and the header fields, and adds the page type from the parent response, after which
 * subclasses add their own fields. Each call replaces the model stored in mModel, and a date
 * formatter is shared with subclasses.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.CallSuper;

import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;
import com.velvera.toolkit.util.ObjectUtils;

import java.util.Date;

public abstract class SubBuzzMapper<VM extends SubBuzz> {

    private static final String TAG = "SubBuzzMapper";
    /**
     * Set by each parse call and read by subclasses after super.parse, so it always holds the most
     * recently parsed model.
     */
    protected VM mModel;
    protected Context mAppContext;


    public SubBuzzMapper(Context context) {
        mAppContext = ObjectUtils.checkNotNull(context.getApplicationContext());
    }

    /**
     * Subclasses have to call this first, since it creates the model that their own setters write
     * to.
     */
    @CallSuper
    protected VM parse(SpiceRackResponse spiceRackResponse, SubBuzzResponse subBuzzResponse) {
        mModel = createModel();
        mModel.setId(subBuzzResponse.id);
        onSetupHeaderAndDescription(subBuzzResponse, mModel);

        // Page type comes from the parent response, not the block, so all blocks of one page share
        // it.
        if (spiceRackResponse.format != null) {
            mModel.setPageType(spiceRackResponse.format.pageType);
        }

        return mModel;
    }

    /**
     * Overridable hook that copies header, number, description and form; it writes to the model
     * passed in, which parse gives as mModel.
     */
    protected void onSetupHeaderAndDescription(SubBuzzResponse subBuzzResponse, SubBuzz mModel) {
        mModel.setHeader(subBuzzResponse.header);
        mModel.setNumber(subBuzzResponse.number);
        mModel.setDescription(subBuzzResponse.description);
        mModel.setForm(subBuzzResponse.form);
    }

    protected abstract VM createModel();

    protected String formatDate(final Date date) {
        if (date == null) {
            return "";
        }

        // Date, year and time with an abbreviated month
        return DateUtils.formatDateTime(mAppContext, date.getTime(), 65877);
    }

    /**
     * Expects milliseconds; callers multiply second-based timestamps by 1000L before calling this.
     */
    protected String formatDate(final long dateInMillis) {
        return formatDate(new Date(dateInMillis));
    }

}
