/*
 * Converts a hex string into text in fixed steps. Hex pairs become characters, and some of them
 * get one bit flipped by an index derived from the text length. Then the order of the characters
 * is reversed, and so are the low eight bits of each one.
 */
package com.prirator.typ.manager;

public class QrCodeManager {

    private static String getTenString(String code)
    {
        String tenStr="";
        for (int j = 0; j < code.length(); j++) {
            // Each pair of hex digits becomes one character, so the input must be even-length hex
            // or parsing throws.
            if(j*2<code.length())
                  tenStr+=(char)Integer.parseInt(code.substring(j*2, j*2+2), 16);
        }
        return tenStr;
    }
    
    private static int getIndexByTenStr(String tenStr)
    {
    	String strLength=String.valueOf(tenStr.length());
    	int  index=0,temp=0,strLengthNum=0;
    	for(int i=0;i<strLength.length();i++)
    	{
    		strLengthNum=Integer.parseInt(String.valueOf(strLength.charAt(i)));
    		temp=strLengthNum^index;
    		index=temp;
    	}
    	// The decimal digits of the length are XORed, and the result is kept in 0–7; for example,
    	// a length of 12 gives 1^2=3.
    	index=index%8;
    	return index;
    }
	
	public static String analyzeQrCode(String qrCode)
	{
		String tenStr=getTenString(qrCode);
		int index=getIndexByTenStr(tenStr);
		char tenCharArray[]=tenStr.toCharArray();
		
    	for(int i=0;i<tenCharArray.length;i++)
    	{
    		if(index==1)
    			break;
    		// With index 3, bit 3 is flipped at every odd position. With index 0 or 2 every
    		// remainder is zero, so nothing flips.
    		if(i%(index-1)!=0)
    		{
    		   int bit=1<<index;
    		   tenCharArray[i]=(char)(tenCharArray[i]^bit);
    		}
    	}
    	
    	String tenStrNew=new String(tenCharArray);
    	String tenStrNew2="";
    	for(int i=tenStrNew.length()-1;i>-1;i--)
    	{
    		tenStrNew2+=tenStrNew.charAt(i);
    	}
    	
    	
    	char tenCharArray2[]=tenStrNew2.toCharArray();
    	for(int i=0 ;i<tenCharArray2.length;i++)
    	{
    		char c=tenCharArray2[i];
    		tenCharArray2[i]=0;
    		for(int k=0;k<8;k++)
    			tenCharArray2[i]|=(1<<k&c)>>k<<(7-k);
    	}
    	return new String(tenCharArray2);
	}	
	
}
