/*
 * Reads a vat's timer, heat state and recipe cache key; writes only the timer.
 */
package dev.quariza.tfmgfixes.vat.api;

import com.simibubi.create.content.processing.recipe.HeatCondition;

public interface VatAccess {

    int timer();

    void timer(int timer);

    int heatLevel();

    HeatCondition heatCondition();

    Object cacheKey();
}
