/*
 * Implements the runtime check behind CheckListValidRange by walking CheckListQuizResult entries
 * in order and carrying the expected next start forward. It rejects non-list input, an empty list,
 * a wrong element type, gaps, overlaps and empty ranges.
 */
package com.velvera.spicerack.data.model.quiz.validation;

import com.velvera.spicerack.data.model.quiz.CheckListQuizResult;

import net.sf.oval.configuration.annotation.AbstractAnnotationCheck;
import net.sf.oval.context.OValContext;
import net.sf.oval.Validator;

import java.util.List;

public class CheckListValidRangeCheck
        extends AbstractAnnotationCheck<CheckListValidRange>
{
    private static final long serialVersionUID = 1L;

    // Valid when the results form contiguous ranges starting at 0 and ending at 100.
    @Override
    public boolean isSatisfied(Object instance, Object input, OValContext fragments, Validator context) {
        if (!(input instanceof List)) {
            return false;
        }
        List object = (List)input;
        if (object.size() == 0) {
            return false;
        }

        // Expected start of the current entry, so the first entry must start at 0.
        int lastEnd = 0;
        for (int i = 0; i < object.size(); i++) {
            Object classObject = object.get(i);
            if (!(classObject instanceof CheckListQuizResult)) {
                return false;
            }

            CheckListQuizResult result = (CheckListQuizResult)classObject;

            int start = result.getRangeStart();
            int end = result.getRangeEnd();

            if (start != lastEnd) {
                return false;
            }
            // Rejects zero-length or reversed ranges, such as 40 to 40.
            if (end <= start) {
                return false;
            }

            if (end == 100) {
                return true;
            }

            // The next start must be one past this end, so 0-30 followed by 31-100 passes, while
            // 0-30 followed by 30-100 fails.
            lastEnd = end + 1;
        }

        // Reached only when no entry ends exactly at 100.
        return false;
    }
}
