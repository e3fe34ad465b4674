package com.dorteza.gamefolio.gamefolio.util;

/*News sources; values follow the order of Constants.LINKS and Constants.TAB_NAMES*/
public enum EnumNews {
    /**
     * Each value is an index into Constants.LINKS and TAB_NAMES.
     */
    IGN(0), CINEMABLEND(1), DCCOMICS(2), GAMESPOT(3), OTAKU(4), KOTAKU(5);

    private final int value;

    EnumNews(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
