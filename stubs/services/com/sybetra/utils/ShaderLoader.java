// Stand-in for the post-processing library's ShaderLoader: only the shader folder setting; no shader is loaded.
package com.sybetra.utils;

public class ShaderLoader {
    public static String BasePath = "";
}
