/*
 * Converts the text of oneline attributes into fields of one CurveUnitDesc, created in the
 * constructor and handed out by getUnit once all attributes are applied. Each parse method ignores
 * null or empty input so the field keeps its default. The list-valued ones split on the given
 * divider and fall back to a one-element array when the divider is absent. The divider goes to
 * String.split and is therefore treated as a regular expression; the loader passes a comma in
 * every call.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

public class CurveUnitParser {
    private CurveUnitDesc unit = null;

    public CurveUnitParser() {
        unit = new CurveUnitDesc();
    }

    /**
     * Rejects strings made only of whitespace, which the length checks alone would let through.
     */
    private static boolean isNotBlank(String s) {
        return (s != null) && !"".equals(s.trim());
    }

    public CurveUnitDesc getUnit() {
        return unit;
    }

    public void parseColors(String colorString, String divString) {
        if (colorString != null && colorString.length() != 0 && colorString != null) {
            if (colorString.indexOf(divString) >= 0) {
                // Example: "red[1],blue" gives colors {"red","blue"} and colorIndex "1";
                // String.split drops trailing empty pieces, so "red,blue," also yields two colors.
                String[] colorsex = colorString.split(divString);
                int count = 0;
                if (colorsex != null) {
                    count = colorsex.length;
                } else {
                    count = 0;
                }

                unit.colors = new String[count];
                for (int i = 0; i < count; i++) {
                    // indexOf greater than 0 means a bracket at the very start of an entry is not
                    // treated as an index marker.
                    if (colorsex[i].indexOf("[") > 0) {
                        String[] split = colorsex[i].split("\\[");
                        unit.colors[i] = split[0];
                        // Removes the first closing bracket; each bracketed entry overwrites
                        // colorIndex, so the last one wins.
                        unit.colorIndex = split[1].replaceFirst("]", "");
                    } else {
                        unit.colors[i] = colorsex[i];
                    }
                }
            } else {
                unit.colors = new String[] { colorString };
            }
        }
    }

    public void parseDataIds(String dataIdsString, String divString) {
        if (dataIdsString != null && dataIdsString.length() != 0) {
            if (dataIdsString.indexOf(divString) >= 0) {
                String[] idstr = dataIdsString.split(divString);
                int count = 0;
                if (idstr != null) {
                    count = idstr.length;
                } else {
                    count = 0;
                }

                unit.dataIds = new int[count];
                for (int i = 0; i < count; i++) {
                    // Any piece that is not a plain integer, such as the empty piece in "3,,5" or
                    // " 5" with a space, throws NumberFormatException out to the caller.
                    unit.dataIds[i] = Integer.parseInt(idstr[i]);
                }
            } else {
                // Without a divider the whole string must be one integer: "7" gives {7}.
                unit.dataIds = new int[] { Integer.parseInt(dataIdsString) };
            }
        }
    }

    public void parseLineType(String linetypeString, String divString) {
        if (linetypeString != null && linetypeString.length() != 0) {
            unit.lineType = Integer.parseInt(linetypeString);
        }
    }

    public void parseUnitName(String unitName, String divString) {
        if (unitName != null && unitName.length() != 0) {
            unit.unitName = unitName;
        }
    }

    public void parseParamName(String paramName, String divString) {
        if (paramName != null && paramName.length() != 0) {
            // Whitespace-only names are ignored, so the field stays null and getDisplayName can
            // fall back.
            if (isNotBlank(paramName)) {
                unit.paramName = paramName;
            }
        }
    }

    public void parseEndName(String endName, String divString) {
        if (endName != null && endName.length() != 0) {
            if (isNotBlank(endName)) {
                unit.endName = endName;
            }
        }
    }

    public void parseSuffixName(String suffixName, String divString) {
        if (suffixName != null && suffixName.length() != 0) {
            if (isNotBlank(suffixName)) {
                unit.suffixName = suffixName;
            }
        }
    }

    /**
     * Parsed as a float, so "100" and "0.5" are both accepted; other text throws
     * NumberFormatException.
     */
    public void parseParamDiv(String paramDiv, String divString) {
        if (paramDiv != null && paramDiv.length() != 0) {
            unit.paramDiv = Float.parseFloat(paramDiv);
        }
    }

    public void parseParamDec(String paramDec, String divString) {
        if (paramDec != null && paramDec.length() != 0) {
            unit.paramDec = Integer.parseInt(paramDec);
        }
    }

    public void parseParamType(String paramType, String divString) {
        if (paramType != null && paramType.length() != 0) {
            // Read as hexadecimal, so "83" becomes 131 and its low four bits give type 3; the flag
            // tests in CurveUnitDesc depend on this base.
            unit.paramType = Integer.parseInt(paramType, 16);
        }
    }

    public void parseClassId(String classId, String divString) {
        if (classId != null && classId.length() != 0) {
            unit.classId = Integer.parseInt(classId);
        }
    }

    /**
     * Follows the same rules as parseDataIds: split on the divider, each piece a plain integer, a
     * single value becoming a one-element array.
     */
    public void parseCalculateDataIds(String calculateDataIds, String divString) {
        if (calculateDataIds != null && calculateDataIds.length() != 0) {
            if (calculateDataIds.indexOf(divString) >= 0) {
                String[] calculateDataIdsSp = calculateDataIds.split(divString);
                int count = 0;
                if (calculateDataIdsSp != null) {
                    count = calculateDataIdsSp.length;
                } else {
                    count = 0;
                }
                unit.calculateDataIds = new int[count];
                for (int i = 0; i < count; i++) {
                    unit.calculateDataIds[i] = Integer.parseInt(calculateDataIdsSp[i]);
                }
            } else {
                unit.calculateDataIds = new int[] { Integer.parseInt(calculateDataIds) };
            }
        }
    }

    /**
     * Same splitting and failure rules as parseDataIds, written to drawDataIds.
     */
    public void parseDrawDataIds(String drawDataIds, String divString) {
        if (drawDataIds != null && drawDataIds.length() != 0) {
            if (drawDataIds.indexOf(divString) >= 0) {
                String[] drawDataIdsSp = drawDataIds.split(divString);
                int count = 0;
                if (drawDataIdsSp != null) {
                    count = drawDataIdsSp.length;
                } else {
                    count = 0;
                }
                unit.drawDataIds = new int[count];
                for (int i = 0; i < count; i++) {
                    unit.drawDataIds[i] = Integer.parseInt(drawDataIdsSp[i]);
                }
            } else {
                unit.drawDataIds = new int[] { Integer.parseInt(drawDataIds) };
            }
        }
    }

    public void parseTechType(String techType, String divString) {
        if (techType != null && techType.length() != 0) {
            // Only digit strings are accepted, so "-1" or "a" leave techType at 0; a digit string
            // beyond int range still throws from parseInt.
            if (TextUtils.isDigitsOnly(techType)) {
                unit.techType = Integer.parseInt(techType);
            }
        }
    }

    public void parseScaleCount(String scaleCount, String divString) {
        if (scaleCount != null && scaleCount.length() != 0) {
            unit.scaleCount = Integer.parseInt(scaleCount);
        }
    }

    public void parseLineWidth(String lineWidth, String divString) {
        if (lineWidth != null && lineWidth.length() != 0) {
            unit.lineWidth = Float.parseFloat(lineWidth);
        }
    }

    public void parseTargetTextColor(String targetTextColor, String divString) {
        if (targetTextColor != null && targetTextColor.length() != 0) {
            if (targetTextColor != null && !"".equals(targetTextColor.trim())) {
                unit.targetTextColor = targetTextColor;
            }
        }
    }

    public void parseIsMaxMinEqu(String attrValue, String divString) {
        if (attrValue != null && attrValue.length() != 0) {
            // Only the integer 1 turns the flag on; "0" or "2" turn it off, and non-numeric text
            // throws.
            if (Integer.parseInt(attrValue) == 1)
                unit.maxMinEqu = true;
            else
                unit.maxMinEqu = false;
        }
    }

    public void parseTechParams(String techParamsString, String divString) {
        if (techParamsString != null && techParamsString.length() != 0) {
            if (techParamsString != null && !"".equals(techParamsString.trim())) {

                if (techParamsString.indexOf(divString) >= 0) {
                    // Content is enabled only for a list containing the divider; a single value
                    // leaves it unchanged.
                    unit.setContentEnabled(true);
                    String[] params = techParamsString.split(divString);
                    int length = 0;
                    if (params != null) {
                        length = params.length;
                    } else {
                        length = 0;
                    }

                    int[] techParams = new int[length];

                    for (int index = 0; index < length; ++index) {
                        int tempParam;
                        try {
                            tempParam = Integer.parseInt(params[index]);
                        } catch (NumberFormatException e) {
                            // Unlike the id lists, a bad piece becomes 0 instead of aborting:
                            // "5,x,7" gives {5,0,7}.
                            tempParam = 0;
                            Logger.log("EQCurveUnitDesc", "NumberFormatException addContentStruct");
                        } catch (Exception e) {
                            tempParam = 0;
                            Logger.log("EQCurveUnitDesc", "Exception addContentStruct");
                        }

                        techParams[index] = tempParam;
                    }

                    unit.techParams = techParams;
                } else {
                    int tempParam;

                    try {
                        tempParam = Integer.parseInt(techParamsString);
                    } catch (NumberFormatException e) {
                        tempParam = 0;
                        Logger.log("EQCurveUnitDesc", "NumberFormatException addContentStruct");
                    } catch (Exception e) {
                        tempParam = 0;
                        Logger.log("EQCurveUnitDesc", "Exception addContentStruct");
                    }

                    // A single value gets the same fallback, so "x" gives {0}.
                    unit.techParams = new int[] { tempParam };
                }
            }
        }
    }

    public void parseSyncParamNames(String syncParamNamesString, String divString) {
        if (syncParamNamesString != null && syncParamNamesString.length() != 0) {

            String[] syncParamNameArray = syncParamNamesString.split(divString);

            // With one piece or none the original string is stored unsplit: "ma," splits to one
            // piece and is kept as "ma,", and "," splits to none and is kept as ",".
            if (syncParamNameArray.length > 1) {
                unit.syncParamNames = new String[syncParamNameArray.length];
                for (int index = 0; index < syncParamNameArray.length; ++index) {
                    unit.syncParamNames[index] = syncParamNameArray[index];
                }
            } else {
                unit.syncParamNames = new String[] { syncParamNamesString };
            }
        }
    }
}
