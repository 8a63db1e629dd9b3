package eb.tresos.swcas.automatch;

import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;

import java.util.Collection;

/**
 * Finds pairs of mementos that belong together, e.g. data elements and the signals to map them to.
 */
public interface IAutoMatcher {

    /**
     * Collects the matching pairs.
     *
     * @param sourceMementos mementos to match, e.g. data elements
     * @param targetMementos mementos to match them to, e.g. signals
     * @return the pairs of a source memento and a target memento that match
     */
    <X extends AbstractSwcAsMemento, Y extends AbstractSwcAsMemento> Collection<Pair<X, Y>> collectMatches( final Collection<X> sourceMementos,
            final Collection<Y> targetMementos );
}
