/*
 * Pairs source mementos with target mementos by name, using a list of regular-expression pairs.
 * For each pair, a source name that fully matches the first expression has its capture groups
 * substituted into the second expression. The result is compiled and matched in full against every
 * target name. When a source name does not match, its direct SubElementDataMemento children are
 * tried instead. A matching child also gets the matched signal set on it and is reported through
 * its parent. Results keep the order of expression pairs, then sources, then targets, and the same
 * pair can appear once per expression pair that produces it.
 */
package eb.tresos.swcas.automatch;

import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Auto-matcher which analyzes the names of mementos.
 */
public class RegExNameAutoMatcher implements IAutoMatcher {

    /**
     * Each entry holds a source-name regex and a target template that may refer to its capture
     * groups as \1, \2 and so on.
     */
    final private Collection<Pair<String, String>> source2targetExpressions;

    public RegExNameAutoMatcher( final Collection<Pair<String, String>> source2targetExpressions ) {
        this.source2targetExpressions = source2targetExpressions;
    }

    @Override
    public <X extends AbstractSwcAsMemento, Y extends AbstractSwcAsMemento> Collection<Pair<X, Y>> collectMatches( final Collection<X> dataElementMementosToMatch,
            final Collection<Y> signalMementosToMatch ) {
        final Collection<Pair<X, Y>> matches = new ArrayList<>();
        // Each source pattern is compiled once per expression pair and reused for all sources.
        for( final Pair<String, String> expressionPair : source2targetExpressions ) {
            final Pattern sourcePattern = Pattern.compile( expressionPair.getFirst() );
            for( final X sourceMemento : dataElementMementosToMatch ) {
                final Matcher sourceMatcher = sourcePattern.matcher( sourceMemento.getName() );
                // matches() requires the whole name to match, not just a substring.
                if( sourceMatcher.matches() ) {
                    matchFound( expressionPair, sourceMatcher, signalMementosToMatch, sourceMemento, matches );

                } else {
                    // Only direct children are tried, and only when the parent's own name failed
                    // to match.
                    if( !sourceMemento.getChildren().isEmpty() ) {
                        for( final Memento child : sourceMemento.getChildren() ) {
                            childMatchFound( expressionPair, signalMementosToMatch, child, matches, sourcePattern );
                        }

                    }
                }
            }
        }

        return matches;
    }

    /**
     * Builds the target pattern from the template and the source's captures, then pairs the source
     * with every target whose full name matches. Example: source regex (\w+)_Tx on name Speed_Tx
     * captures Speed, so template Sig_\1 becomes Sig_Speed.
     */
    private <X extends AbstractSwcAsMemento, Y extends AbstractSwcAsMemento> void matchFound( final Pair<String, String> expressionPair, final Matcher sourceMatcher,
            final Collection<Y> signalMementosToMatch, final X sourceMemento, final Collection<Pair<X, Y>> matches ) {
        String targetString = expressionPair.getLast();

        // Now substitute all "\1", "\2", ... from the target string
        // by the actually matched data:
        for( int groupNumber = sourceMatcher.groupCount(); groupNumber > 0; --groupNumber ) {
            // A group that took no part in the match, as in an unused alternative, is substituted
            // as an empty string.
            final String replacement = Objects.toString( sourceMatcher.group( groupNumber ), "" );
            // Groups are replaced from the highest number down, so \12 is replaced before \1 could
            // consume its first digit. The regex here matches a literal backslash followed by the
            // group number.
            targetString = targetString.replaceAll( "\\\\" + groupNumber, replacement );
        }

        // Compile the now completely instantiated target string
        // into a new pattern which is used to match the target signals:
        final Pattern targetPattern = Pattern.compile( targetString );
        for( final Y targetMemento : signalMementosToMatch ) {
            final Matcher targetMatcher = targetPattern.matcher( targetMemento.getName() );
            if( targetMatcher.matches() ) {
                // The matched target "Signal Mementos" are then added
                // as "Data Element" - "Signal" pair:
                matches.add( new Pair<X, Y>( sourceMemento, targetMemento ) );
            }
        }
    }

    /**
     * Same substitution as matchFound, applied to one child's name. Children of other types are
     * ignored.
     */
    private <X extends AbstractSwcAsMemento, Y extends AbstractSwcAsMemento> void childMatchFound( final Pair<String, String> expressionPair,
            final Collection<Y> signalMementosToMatch,
            final Memento childSourceMemento, final Collection<Pair<X, Y>> matches, final Pattern sourcePattern ) {
        if( childSourceMemento instanceof SubElementDataMemento ) {
            final SubElementDataMemento subDataElement = (SubElementDataMemento)childSourceMemento;

            final Matcher sourceMatcher = sourcePattern.matcher( subDataElement.getName() );
            if( sourceMatcher.matches() ) {
                String targetString = expressionPair.getLast();

                // Now substitute all "\1", "\2", ... from the target string
                // by the actually matched data:
                for( int groupNumber = sourceMatcher.groupCount(); groupNumber > 0; --groupNumber ) {
                    final String replacement = Objects.toString( sourceMatcher.group( groupNumber ), "" );
                    targetString = targetString.replaceAll( "\\\\" + groupNumber, replacement );
                }
                matchTargetSignal( targetString, signalMementosToMatch, subDataElement, childSourceMemento, matches );
            }
        }

    }

        /**
         * Pairs each target whose full name matches the instantiated pattern with the child's
         * parent, cast unchecked to the source type.
         */
        private <X extends AbstractSwcAsMemento, Y extends AbstractSwcAsMemento> void matchTargetSignal(
            final String targetString, final Collection<Y> signalMementosToMatch,
            final SubElementDataMemento subDataElement,
                final Memento childSourceMemento, final Collection<Pair<X, Y>> matches )
        {
            // Compile the now completely instantiated target string
            // into a new pattern which is used to match the target signals:
            final Pattern targetPattern = Pattern.compile( targetString );
            for( final Y targetMemento : signalMementosToMatch ) {
                final Matcher targetMatcher = targetPattern.matcher( targetMemento.getName() );
                if( targetMatcher.matches() ) {
                    // Each matching signal overwrites the previous one, so with several matches
                    // the child keeps the last signal in iteration order.
                    if( targetMemento instanceof SystemSignalMemento ) {
                        subDataElement.setSystemSignalMemento( (SystemSignalMemento)targetMemento );
                    }
                    final Memento parent = childSourceMemento.getParent();

                    // The pair is reported against the parent, so several matching children of one
                    // source add several entries for that source.
                    matches.add( new Pair<X, Y>( (X)parent, targetMemento ) );
                }
            }
        }
    }
