package pd;

import com.velvera.android.detail.cells.RelatedTopicsCellModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * The comparator the related-topics cell sorts its chips with (kind 1): topics in ascending order
 * of their names, the same names the cell de-duplicates and filters on.
 */
public final class LambdaFunction implements Comparator<Object> {
    public final int kind;

    public LambdaFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((RelatedTopicsCellModel.Topic) a).getName(), ((RelatedTopicsCellModel.Topic) b).getName());
    }
}
