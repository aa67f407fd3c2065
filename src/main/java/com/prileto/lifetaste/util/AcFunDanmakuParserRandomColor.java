package com.prileto.lifetaste.util;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parser for the team page's bullet comments. The page loads no AcFun source: it starts empty and
 * adds each comment live (coloured by its RandomColorDrawer).
 */
public class AcFunDanmakuParserRandomColor extends BaseDanmakuParser {
}
