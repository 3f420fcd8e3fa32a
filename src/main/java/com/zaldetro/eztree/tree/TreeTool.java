/*
 * Declares an empty class with no fields or methods.
 */
package com.zaldetro.eztree.tree;

public class TreeTool {
}
