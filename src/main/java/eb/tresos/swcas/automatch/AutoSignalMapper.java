/*
 * Applies a pluggable matcher to fixed collections of data-element and system-signal mementos, and
 * records each accepted pair. The constructor stores the inputs and the backend. Each connect call
 * asks the matcher for candidate pairs, filters them, then appends the accepted signals to the
 * caller's list and registers the mappings with the backend.
 */
package eb.tresos.swcas.automatch;

import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.swcas.backend.AbstractSystemSignalMappingBackend;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;

import java.util.Collection;
import java.util.List;

public class AutoSignalMapper {
    protected final Collection<VariableDataPrototypeMemento> dataElementMementos;
    protected final Collection<SystemSignalMemento> signalMementos;
    protected final AbstractSystemSignalMappingBackend systemSignalMappingBackend;

    public AutoSignalMapper( final Collection<VariableDataPrototypeMemento> dataElementMementos, final Collection<SystemSignalMemento> signalMementos,
            final AbstractSystemSignalMappingBackend systemSignalMappingBackend ) {
        this.dataElementMementos = dataElementMementos;
        this.signalMementos = signalMementos;
        this.systemSignalMappingBackend = systemSignalMappingBackend;
    }

    /**
     * Candidate pairs come from the matcher. A pair is accepted only when both isCompatibleTo and
     * checkIfSignalMappingPresent return true.
     */
    public int connect( final IAutoMatcher matcher, final List<Memento> mappedSignals ) {
        int nMapped = 0;
        // A null matcher returns 0 and leaves mappedSignals untouched.
        if( matcher == null ) {
            return nMapped;
        }
        Collection<Pair<VariableDataPrototypeMemento, SystemSignalMemento>> matches = matcher.collectMatches( dataElementMementos, signalMementos );

        for( Pair<VariableDataPrototypeMemento, SystemSignalMemento> match : matches ) {
            final VariableDataPrototypeMemento sourceVariableDataPrototypeMemento = match.getFirst();
            final SystemSignalMemento targetSystemSignalMemento = match.getLast();
            if( sourceVariableDataPrototypeMemento.isCompatibleTo( targetSystemSignalMemento ) &&
                    sourceVariableDataPrototypeMemento.checkIfSignalMappingPresent( targetSystemSignalMemento ) ) {
                // A signal named by several accepted pairs is appended once per pair.
                mappedSignals.add( targetSystemSignalMemento );
                systemSignalMappingBackend.addSenderReceiverToSignalMappingMOH( sourceVariableDataPrototypeMemento, targetSystemSignalMemento );
                ++nMapped;

            }

        }
        // The count equals the number of entries this call appended, for example 3 accepted of 5
        // candidates gives 3.
        return nMapped;

    }
}
