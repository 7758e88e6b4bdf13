package com.velvera.androidabframework.data;

/**
 * What runs for an experiment when it is registered with the manager: the initial block, then the
 * block of the selected variant (or the default block with a null experiment when the manager has
 * none under that name).
 */
public interface VariantBlockInterface {
    void initialExecuteBlock(Experiment experiment);

    void executeBlock(Experiment experiment);
}
