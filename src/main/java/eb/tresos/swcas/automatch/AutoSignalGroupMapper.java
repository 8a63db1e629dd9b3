/*
 * Automatically maps data elements onto system signals and system signal groups, using an
 * IAutoMatcher to pair them and the mapping backend to record each mapping. connect picks one of
 * two paths. When single signals are available, matched signals are sorted by whether they sit
 * inside a signal group. Grouped matches become data-element/group mappings, and ungrouped
 * compatible ones become direct signal mappings. Otherwise the matcher pairs data elements with
 * signal groups directly. On both paths the group's signals are handed out round-robin to the data
 * element's leaf sub-elements, driven by the shared index counter.
 */
package eb.tresos.swcas.automatch;

import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.swcas.backend.AbstractSystemSignalMappingBackend;
import eb.tresos.swcas.mementos.signalmapping.ElementType;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AutoSignalGroupMapper extends AutoSignalMapper {

    /**
     * Signal groups handed to the matcher; they are only read on the group path, which connect
     * takes when signalMementos is null.
     */
    private final Collection<SystemSignalGroupMemento> signalGroupMementos;

    /**
     * Position of the next signal to hand out in setSignals; it is shared across the recursion and
     * reset to 0 for every group match, so each group starts its distribution at its first signal.
     */
    private int index = 0;

    public AutoSignalGroupMapper( final Collection<VariableDataPrototypeMemento> dataElementMementos, final Collection<SystemSignalMemento> signalMementos,
            final AbstractSystemSignalMappingBackend systemSignalMappingBackend, final Collection<SystemSignalGroupMemento> signalGroupMementos ) {
        super( dataElementMementos, signalMementos, systemSignalMappingBackend );
        this.signalGroupMementos = signalGroupMementos;
    }

    /**
     * Returns how many mappings were written to the backend and adds assigned signals to the
     * caller's mappedSignals list. Signals already in that list are not added a second time.
     */
    @Override
    public int connect( final IAutoMatcher matcher, final List<Memento> mappedSignals ) {
        int nMapped = 0;
        // A null matcher maps nothing and leaves mappedSignals untouched.
        if( matcher == null ) {
            return nMapped;
        }
        // The single-signal path and the group path are exclusive; a non-null signal collection
        // always wins, even when signal groups are also set.
        if( null != signalMementos ) {
            nMapped = connectForSingleSignals( matcher, mappedSignals );
        } else {
            nMapped = numberOfMappedSignalGroups( matcher, mappedSignals );
        }

        return nMapped;
    }

    private int connectForSingleSignals( final IAutoMatcher matcher, final List<Memento> mappedSignals ) {

        Collection<Pair<VariableDataPrototypeMemento, SystemSignalMemento>> signalMatches = matcher.collectMatches( dataElementMementos, signalMementos );
        /*
         * holds MatchingGroups between match.getFirst() VariableDataPrototypes
         * and match.getLast() SystemSignalGroupMementos
         */
        Collection<Pair<VariableDataPrototypeMemento, SystemSignalGroupMemento>> groupMatches = new ArrayList<>();

        Collection<Pair<VariableDataPrototypeMemento, SystemSignalMemento>> signalWithoutGroupMatches = new ArrayList<>();

        // collectSignalsAndGroups must run before numberOfMappedSingleSignals, because it fills
        // mappedSignals, from which that method takes each group's signals.
        collectSignalsAndGroups( signalMatches, groupMatches, mappedSignals );

        collectSignalsWithoutGroup( signalMatches, signalWithoutGroupMatches );

        // Grouped matches count once per distinct data-element/group pair; ungrouped matches count
        // once per compatible pair.
        return numberOfMappedSingleSignals( groupMatches, mappedSignals ) + numberOfMappedSignalsWithoutGroup( signalWithoutGroupMatches );
    }

    /**
     * Records matched signals in signalListSingle and derives one data-element/group pair per
     * distinct match whose signal belongs to a group. For example, two matches of element E to
     * signals S1 and S2 of group G yield the single pair (E, G).
     */
    private void collectSignalsAndGroups( final Collection<Pair<VariableDataPrototypeMemento, SystemSignalMemento>> signalMatches,
            final Collection<Pair<VariableDataPrototypeMemento, SystemSignalGroupMemento>> groupMatches, final List<Memento> signalListSingle ) {
        for( Pair<VariableDataPrototypeMemento, SystemSignalMemento> match : signalMatches ) {
            boolean addGroupToList = true;

            // Grouped signals are recorded without a compatibility check. Ungrouped signals are
            // recorded only if the data element is compatible with them, and duplicates are
            // skipped.
            if( !signalListSingle.contains( match.getLast() )
                    && ( match.getLast().getParent() instanceof SystemSignalGroupMemento || match.getFirst().isCompatibleTo( match.getLast() ) ) ) {
                signalListSingle.add( match.getLast() );
            }

            if( match.getLast().getParent() instanceof SystemSignalGroupMemento ) {

                // Skips the pair when the same group is already paired with the same data element
                // under the same parent.
                for( Pair<VariableDataPrototypeMemento, SystemSignalGroupMemento> group : groupMatches ) {
                    if( match.getLast().getParent().equals( group.getLast() ) && match.getFirst().getParent().equals( group.getFirst().getParent() )
                            && match.getFirst().equals( group.getFirst() ) ) {

                        addGroupToList = false;
                        break;
                    }
                }

                if( addGroupToList ) {
                    groupMatches.add( new Pair<VariableDataPrototypeMemento, SystemSignalGroupMemento>( match.getFirst(),
                            (SystemSignalGroupMemento)match.getLast().getParent() ) );

                }

            }
        }
    }

    /**
     * Keeps only matches whose signal's parent is not a signal group; these are mapped one signal
     * at a time.
     */
    private void collectSignalsWithoutGroup( final Collection<Pair<VariableDataPrototypeMemento, SystemSignalMemento>> signalMatches,
            final Collection<Pair<VariableDataPrototypeMemento, SystemSignalMemento>> signalWithoutGroupMatches ) {
        for( Pair<VariableDataPrototypeMemento, SystemSignalMemento> match : signalMatches ) {
            if( !(match.getLast().getParent() instanceof SystemSignalGroupMemento) ) {
                signalWithoutGroupMatches.add( new Pair<VariableDataPrototypeMemento, SystemSignalMemento>( match.getFirst(), match.getLast() ) );

            }
        }
    }

    /**
     * Incompatible pairs are silently dropped and not counted.
     */
    private int numberOfMappedSignalsWithoutGroup( final Collection<Pair<VariableDataPrototypeMemento, SystemSignalMemento>> signalWithoutGroupMatches ) {
        int nMapped = 0;
        for( Pair<VariableDataPrototypeMemento, SystemSignalMemento> signalWithoutGroup : signalWithoutGroupMatches ) {
            final VariableDataPrototypeMemento sourceVariableDataPrototypeMemento = signalWithoutGroup.getFirst();
            final SystemSignalMemento targetSystemSignalMemento = signalWithoutGroup.getLast();
            if( sourceVariableDataPrototypeMemento.isCompatibleTo( targetSystemSignalMemento ) ) {
                systemSignalMappingBackend.addSenderReceiverToSignalMappingMOH( sourceVariableDataPrototypeMemento, targetSystemSignalMemento );
                ++nMapped;
            }
        }
        return nMapped;
    }

    /**
     * For each data-element/group pair, gathers that group's signals from signalListSingle and
     * writes one group mapping per data element that has children. That list can also hold signals
     * the caller put there before connect.
     */
    private int numberOfMappedSingleSignals( final Collection<Pair<VariableDataPrototypeMemento, SystemSignalGroupMemento>> groupMatches,
            final List<Memento> signalListSingle ) {
        int nMapped = 0;
        for( Pair<VariableDataPrototypeMemento, SystemSignalGroupMemento> match : groupMatches ) {
            // Restart the round-robin so this group's signals are handed out from its first
            // signal.
            index = 0;
            final List<Memento> signalListFromOneGroup = new ArrayList<>();
            final VariableDataPrototypeMemento sourceVariableDataPrototypeMemento = match.getFirst();
            final SystemSignalGroupMemento targetSystemSignalGroupMemento = match.getLast();
            // get list of one Groups signals to make them assignable
            for( Memento signal : signalListSingle ) {
                // Keeps signal order as in signalListSingle and drops duplicates, so each signal
                // appears once in the rotation.
                if( signal.getParent().equals( targetSystemSignalGroupMemento ) && !signalListFromOneGroup.contains( signal ) ) {
                    signalListFromOneGroup.add( signal );
                }
            }
            // A data element without children gets no mapping and is not counted.
            if( sourceVariableDataPrototypeMemento.hasChildren() ) {
                // for structures we just need the signal group

                if( sourceVariableDataPrototypeMemento.getElementType() == ElementType.STRUCTURE ) {
                    // A STRUCTURE element is mapped to the group as a whole; its sub-elements get
                    // no individual signals here.
                    systemSignalMappingBackend.addSenderReceiverToSignalGroupMappingTransactional( sourceVariableDataPrototypeMemento,
                            targetSystemSignalGroupMemento );
                    ++nMapped;

                } else {

                    // Other element types with children get a signal on each leaf sub-element
                    // before the group mapping is written.
                    for( SubElementDataMemento subElement : sourceVariableDataPrototypeMemento.getSubElementDataMementos() ) {
                        setSignals( subElement, signalListFromOneGroup );
                    }

                    systemSignalMappingBackend.addSenderReceiverToSignalGroupMappingTransactional( sourceVariableDataPrototypeMemento,
                            targetSystemSignalGroupMemento );
                    ++nMapped;

                }
            }
        }
        return nMapped;
    }

    // per recursion and counter setting signals to subElements
    private void setSignals( final SubElementDataMemento subElement, final List<Memento> signalList ) {
        // Walks the sub-element tree depth first and gives each VALUE leaf the signal at index,
        // wrapping around when the list runs out. An empty list leaves every leaf untouched.
        if( subElement.getElementType() == ElementType.VALUE ) {
            if( signalList.isEmpty() ) {
                return;
            }

            // Round-robin example: with leaves A, B, C and signals S1, S2, A gets S1 and B gets
            // S2. index then wraps to 0, so C gets S1. Each entry must be a SystemSignalMemento or
            // the cast fails.
            subElement.setSystemSignalMemento( (SystemSignalMemento)signalList.get( index ) );
            index++;
            if( index >= signalList.size() ) {
                index = 0;
            }
        } else {
            // Non-VALUE nodes are containers; every child is expected to be a
            // SubElementDataMemento.
            for( Memento child : subElement.getChildren() ) {
                setSignals( (SubElementDataMemento)child, signalList );
            }
        }

    }

    /**
     * Group path: the matcher pairs data elements with signal groups directly. Each pair whose
     * data element has children adds the group's signals to mappedSignals, spreads them over the
     * leaves and writes one group mapping.
     */
    private int numberOfMappedSignalGroups( final IAutoMatcher matcher, final List<Memento> mappedSignals ) {
        int nMapped = 0;
        final Collection<Pair<VariableDataPrototypeMemento, SystemSignalGroupMemento>> matches =
                matcher.collectMatches( dataElementMementos, signalGroupMementos );
        for( Pair<VariableDataPrototypeMemento, SystemSignalGroupMemento> match : matches ) {
            index = 0;
            final VariableDataPrototypeMemento sourceVariableDataPrototypeMemento = match.getFirst();
            final SystemSignalGroupMemento targetSystemSignalGroupMemento = match.getLast();
            // get list of one Groups signals to make them setable
            final List<Memento> signalList = targetSystemSignalGroupMemento.getChildren();
            for( Memento signal : signalList ) {
                // Signals are only recorded for data elements with children, matching the
                // condition under which a mapping is written below.
                if( sourceVariableDataPrototypeMemento.hasChildren() && !mappedSignals.contains( signal ) ) {
                    mappedSignals.add( signal );
                }
            }

            // Unlike the single-signal path, STRUCTURE elements are not treated separately here;
            // their leaves also receive signals.
            if( sourceVariableDataPrototypeMemento.hasChildren() ) {
                for( SubElementDataMemento subElement : sourceVariableDataPrototypeMemento.getSubElementDataMementos() ) {
                    setSignals( subElement, signalList );
                }
                systemSignalMappingBackend.addSenderReceiverToSignalGroupMappingTransactional( sourceVariableDataPrototypeMemento, targetSystemSignalGroupMemento );
                ++nMapped;
            }
        }
        return nMapped;
    }

}
