/*
 * Lists every ordering of an int array by swapping recursively and adds a copy of each to the
 * static allSorts. allSorts is never cleared, so results build up across calls.
 */
package com.ralvovan.tools;

import java.util.ArrayList;
import java.util.List;

public class PermAComb {
    public static List<int[]> allSorts = new ArrayList<int[]>();  
  
    public static void permutation(int[] chars, int sIndex, int eIndex) {  
    	if(sIndex == eIndex){  
		      int[] str = new int[chars.length];  
		      // Only indices 0 to eIndex are copied; any slots beyond eIndex stay 0.
		      for (int i=0;i<=eIndex;i++) {  
		          str[i] = chars[i];  
		      }  
		      allSorts.add(str);  
      	}else{  
		      for(int i=sIndex;i<=eIndex;i++){  
		          swap(i, sIndex, chars);  
		          permutation(chars, sIndex+1, eIndex);  
		          // Swapping back restores the array before the next choice; for {1,2,3} with 0
		          // and 2, six arrays are added.
		          swap(i, sIndex, chars);  
		      }  
      	}  
    }  
  
  
    private static void swap(int i,int sIndex,int[] chars){  
      	int temp = chars[sIndex];  
      	chars[sIndex] =chars[i];  
      	chars[i] = temp;  
    }  
}
