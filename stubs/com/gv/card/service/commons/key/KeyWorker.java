package com.gv.card.service.commons.key;

/**
 * Stand-in for the card-service framework, which no registry serves: only the members this module
 * calls, written from its callers.
 * Builds a key name such as "Filter.Interface0.token": the filter name, each index with its number,
 * then the token name.
 */
public final class KeyWorker {

    private final StringBuilder name;

    private KeyWorker(String filterName) {
        this.name = new StringBuilder(filterName);
    }

    /**
     * The second argument is null at every call of this module, and the stand-in does not use it.
     */
    public static KeyWorker filter(Filter filter, Object context) {
        return new KeyWorker(filter.filterName());
    }

    public KeyWorker index(Index index, int number) {
        name.append('.').append(index.indexName()).append(number);
        return this;
    }

    public Key token(Token token) {
        return new Key(name + "." + token.tokenName());
    }
}
